/*
 * Builds a dialog for typing a comment: _get_instace either creates a new dialog from the
 * add-comment layout or re-shows one passed in, and _set_param then wires the text field and both
 * buttons to a DialogButtonClick callback. Confirming hands the entered text to the callback only
 * when it is non-empty, while cancelling always dismisses and then notifies. Both buttons dismiss
 * the companion's _instance, so the dialog last returned by _get_instace is the one closed.
 */
package com.melsatia.kotlin.util.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.melsatia.org.R
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

class CommentAddDialog : RelativeDialogBuilder {

    var _add_comment_linear: LinearLayout? = null
    var _add_comment_cancel: Button? = null
    var _add_comment_sure: Button? = null

    /**
     * Set by _set_param; while it is null the confirm button ignores taps, and cancel only
     * dismisses.
     */
    private var _dialog_btn_click: DialogButtonClick? = null


    constructor(context: Context) : this(context, R.style.dialog_untran)


    constructor(context: Context, theme: Int) : super(context, theme) {
        init(context)
    }


    /**
     * 设置对话框参数
     */
    fun _set_param(_param_click: DialogButtonClick?): CommentAddDialog {

        _dialog_btn_click = _param_click

        val _add_comment_cancel = mDialogView.findViewById(R.id._add_comment_cancel) as Button
        val _add_comment_sure = mDialogView.findViewById(R.id._add_comment_sure) as Button

        val _add_comment_edit = mDialogView.findViewById(R.id._add_comment_edit) as EditText
        // Puts the cursor after any existing text, and the click listener below repeats this on
        // each tap of the field.
        _add_comment_edit.setSelection(_add_comment_edit.text.length)
        _add_comment_edit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                _add_comment_edit.setSelection(_add_comment_edit.text.length)
            }
        })

        _add_comment_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                //隐藏软键盘
                KeyBoardUtil._close_key_board(context, _add_comment_edit)
                _instance?.dismiss()
                if (_dialog_btn_click != null) {
                    _dialog_btn_click?._click_cancel(p0!!)
                }
            }
        })

        _add_comment_sure.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (_dialog_btn_click != null) {
                    // Only the length is checked, so whitespace such as two spaces (length 2) is
                    // accepted and passed on.
                    if (_add_comment_edit.text.length > 0) {
                        //隐藏软键盘
                        KeyBoardUtil._close_key_board(context, _add_comment_edit)
                        _instance?.dismiss()
                        _dialog_btn_click?._click_sure(p0!!, _add_comment_edit.text.toString())
                    } else {
                        _hzkj_toast_error(context, "请输入疾病名称")
                    }
                }
            }
        })
        return this
    }


    interface DialogButtonClick {
        fun _click_cancel(_view: View)

        fun _click_sure(_view: View, _param_text: String)
    }

    companion object {

        internal var _instance: CommentAddDialog? = null

        fun _get_instace(_context: Context, _param_dialog: CommentAddDialog?): CommentAddDialog {
            if (_param_dialog == null) {
                // Assigned before the constructor, so they are already in place when init(context)
                // runs.
                tmpContext = _context
                layoutId = R.layout.dialog_add_comment

                _instance = CommentAddDialog(_context, R.style.dialog_untran)
            } else {
                // A reused dialog is shown at once, while a newly created one is returned unshown.
                _param_dialog.show()
                _instance = _param_dialog
            }

            return _instance!!
        }
    }
}
