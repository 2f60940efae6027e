/*
 * Lets the user enter a sickness name and then confirm or cancel it. The companion's _get_instace
 * either builds the dialog from the dialog_add_sickness layout or shows again the dialog it is
 * given, and records it in _instance. _set_param then sets the title and wires both buttons on
 * mDialogView. Each button hides the keyboard, dismisses whatever _instance holds and reports to
 * the DialogButtonClick listener.
 */
package com.melsatia.kotlin.util.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

class SicknessAddDialog @JvmOverloads constructor(context: Context,themeResId: Int=R.style.dialog_untran) : RelativeDialogBuilder(context,themeResId) {
    private var _dialog_btn_click:DialogButtonClick?=null
    var _add_sickness_linear: LinearLayout?=null
    var _add_sickness_cancel: Button?=null
    var _add_sickness_sure: Button?=null

    init {
        init(context)
    }

    /**
     * 添加疾病名称
     */
    fun _set_param(
            _param_click: DialogButtonClick?,
            _param_title: String?
    ): SicknessAddDialog {
        // Held in a field because the click lambdas below read it when they fire, so a later
        // _set_param call changes who is notified.
        _dialog_btn_click=_param_click
        val _add_sickness_cancel=mDialogView.findViewById<Button>(R.id._add_sickness_cancel)
        val _add_sickness_sure=mDialogView.findViewById<Button>(R.id._add_sickness_sure)
        val _add_sickness_edit=mDialogView.findViewById<EditText>(R.id._add_sickness_edit)
        val _add_sickness_name=mDialogView.findViewById<TextView>(R.id._add_sickness_name)
        _add_sickness_name.text=_param_title
        // Puts the cursor after any text already in the field, and the click listener repeats this
        // on each tap.
        _add_sickness_edit.setSelection(_add_sickness_edit.text.length)
        _add_sickness_edit.setOnClickListener {
            _add_sickness_edit.setSelection(_add_sickness_edit.text.length)
        }
        _add_sickness_cancel.setOnClickListener {
            //隐藏软键盘
            KeyBoardUtil._close_key_board(context,_add_sickness_edit)
            // Dismisses the dialog last recorded by _get_instace, which is a different object if
            // another SicknessAddDialog was obtained after this one.
            _instance?.dismiss()
            _dialog_btn_click?._click_cancel(it)
        }
        _add_sickness_sure.setOnClickListener {
            // With no listener, pressing sure does nothing, not even the empty-name check.
            if (_dialog_btn_click!=null){
                // An empty field keeps the dialog open and shows an error toast. Any other text,
                // even spaces only, is passed on as typed.
                if (_add_sickness_edit.text.isNotEmpty()){
                    //隐藏软键盘
                    KeyBoardUtil._close_key_board(context,_add_sickness_edit)
                    _instance?.dismiss()
                    _dialog_btn_click?._click_sure(it,_add_sickness_edit.text.toString())
                }else{
                    _hzkj_toast_error(context,"请输入疾病名称")
                }
            }
        }
        return this
    }

    interface DialogButtonClick{
        fun _click_cancel(_view:View)
        fun _click_sure(_view:View,_param_text:String)
    }

    companion object{
        internal var _instance:SicknessAddDialog?=null
        fun _get_instace(_context: Context, _param_dialog: SicknessAddDialog?):SicknessAddDialog{
            var _optional_dialog=_param_dialog
            // When a new dialog is built, tmpContext and layoutId are assigned before the
            // constructor runs, so init(context) runs after they hold this context and layout.
            if (_optional_dialog==null){
                tmpContext=_context
                layoutId=R.layout.dialog_add_sickness
                _optional_dialog=SicknessAddDialog(_context)
            }else{
                _optional_dialog.show()
            }
            _instance=_optional_dialog
            return _optional_dialog
        }
    }
}
