/*
 * Shows a three-choice rating dialog under a given title. Each choice reports a fixed code to a
 * DialogButtonClick callback, highlights its own icon and label, and closes the dialog one second
 * later. _get_instace always builds a fresh dialog from the rating layout, and _set_param must
 * then be called on it to bind the views and listeners. While no callback is set, the three
 * choices do nothing and the cancel button only dismisses. Every dismissal goes through the
 * companion's _instance rather than this.
 */
package com.melsatia.kotlin.util.dialog

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melsatia.org.R

class DisinfectEvalDialog : RelativeDialogBuilder {

    var _add_disinfect_eval_linear: LinearLayout? = null
    var _add_disinfect_eval_cancel: Button? = null

    /**
     * Held from _set_param; each choice checks it before doing anything.
     */
    private var _dialog_btn_click: DialogButtonClick? = null


    constructor(context: Context) : this(context, R.style.dialog_untran)


    constructor(context: Context, theme: Int) : super(context, theme) {
        init(context)
    }


    /**
     * 设置对话框参数
     */
    fun _set_param(_param_click: DialogButtonClick?, _param_title: String?): DisinfectEvalDialog {

        _dialog_btn_click = _param_click

        // Views are looked up in mDialogView on each call, and each cast throws if the layout
        // lacks that id.
        val _add_disinfect_eval_cancel = mDialogView.findViewById(R.id._add_disinfect_eval_cancel) as Button
        val _add_disinfect_eval_name_txt = mDialogView.findViewById(R.id._add_disinfect_eval_name) as TextView
        val _add_disinfect_eval_face_perfect_linear = mDialogView.findViewById(R.id._add_disinfect_eval_face_perfect) as LinearLayout
        val _add_disinfect_eval_face_good_linear = mDialogView.findViewById(R.id._add_disinfect_eval_face_good) as LinearLayout
        val _add_disinfect_eval_face_bad_linear = mDialogView.findViewById(R.id._add_disinfect_eval_face_bad) as LinearLayout
        val _add_disinfect_eval_face_bad_txt = mDialogView.findViewById(R.id._add_disinfect_eval_face_bad_txt) as TextView
        val _add_disinfect_eval_face_good_txt = mDialogView.findViewById(R.id._add_disinfect_eval_face_good_txt) as TextView
        val _add_disinfect_eval_face_perfect_txt = mDialogView.findViewById(R.id._add_disinfect_eval_face_perfect_txt) as TextView
        val _add_disinfect_eval_face_bad_img = mDialogView.findViewById(R.id._add_disinfect_eval_face_bad_img) as ImageView
        val _add_disinfect_eval_face_good_img = mDialogView.findViewById(R.id._add_disinfect_eval_face_good_img) as ImageView
        val _add_disinfect_eval_face_perfect_img = mDialogView.findViewById(R.id._add_disinfect_eval_face_perfect_img) as ImageView

        _add_disinfect_eval_name_txt.setText(_param_title)

        _add_disinfect_eval_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Cancel dismisses first and then calls _click_cancel, with p0 asserted non-null
                // for the callback.
                _instance?.dismiss()
                if (_dialog_btn_click != null) {
                    _dialog_btn_click?._click_cancel(p0!!)
                }
            }
        })

        // Tapping this choice sends code "1"; the good and bad choices below follow the same steps
        // with "2" and "3".
        _add_disinfect_eval_face_perfect_linear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (_dialog_btn_click != null) {
                    // All four listeners are removed first, so during the one-second delay neither
                    // another choice nor cancel can fire a second callback.
                    _add_disinfect_eval_cancel.setOnClickListener(null)
                    _add_disinfect_eval_face_perfect_linear.setOnClickListener(null)
                    _add_disinfect_eval_face_good_linear.setOnClickListener(null)
                    _add_disinfect_eval_face_bad_linear.setOnClickListener(null)

                    //延时关闭对话框
                    Handler(Looper.getMainLooper()).postDelayed({ _instance?.dismiss() }, 1000)

                    _add_disinfect_eval_face_perfect_img.setBackgroundResource(R.mipmap.disinfect_face_perfect_icon)
                    _add_disinfect_eval_face_perfect_txt.setTextColor(Color.parseColor("#1bb03a"))
                    // The callback runs right away, before the delayed dismiss, and receives the
                    // tapped view and the code as text.
                    _dialog_btn_click?._click_sure(p0!!, "1")
                }
            }
        })

        // Same sequence as the first choice, reporting "2" with its own icon and label colour.
        _add_disinfect_eval_face_good_linear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (_dialog_btn_click != null) {
                    _add_disinfect_eval_cancel.setOnClickListener(null)
                    _add_disinfect_eval_face_perfect_linear.setOnClickListener(null)
                    _add_disinfect_eval_face_good_linear.setOnClickListener(null)
                    _add_disinfect_eval_face_bad_linear.setOnClickListener(null)

                    //延时关闭对话框
                    Handler(Looper.getMainLooper()).postDelayed({ _instance?.dismiss() }, 1000)

                    _add_disinfect_eval_face_good_img.setBackgroundResource(R.mipmap.disinfect_face_good_icon)
                    _add_disinfect_eval_face_good_txt.setTextColor(Color.parseColor("#ef9e00"))

                    _dialog_btn_click?._click_sure(p0!!, "2")
                }
            }
        })

        // Same sequence again, reporting "3".
        _add_disinfect_eval_face_bad_linear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (_dialog_btn_click != null) {
                    _add_disinfect_eval_cancel.setOnClickListener(null)
                    _add_disinfect_eval_face_perfect_linear.setOnClickListener(null)
                    _add_disinfect_eval_face_good_linear.setOnClickListener(null)
                    _add_disinfect_eval_face_bad_linear.setOnClickListener(null)

                    //延时关闭对话框
                    Handler(Looper.getMainLooper()).postDelayed({ _instance?.dismiss() }, 1000)

                    _add_disinfect_eval_face_bad_img.setBackgroundResource(R.mipmap.disinfect_face_bad_icon)
                    _add_disinfect_eval_face_bad_txt.setTextColor(Color.parseColor("#f90015"))

                    _dialog_btn_click?._click_sure(p0!!, "3")
                }
            }
        })


        // Returns this so calls can be chained on the same dialog.
        return this

    }


    interface DialogButtonClick {
        fun _click_cancel(_view: View)

        fun _click_sure(_view: View, _param_text: String)
    }


    companion object {

        internal var _instance: DisinfectEvalDialog? = null

        /**
         * _param_dialog is ignored: every call replaces _instance with a new, unshown dialog.
         */
        fun _get_instace(_context: Context, _param_dialog: DisinfectEvalDialog?): DisinfectEvalDialog {

            // Assigned before the constructor, so they are in place when init(context) runs.
            tmpContext = _context
            layoutId = R.layout.dialog_add_disinfect_eval

            _instance = DisinfectEvalDialog(_context, R.style.dialog_untran)

            return _instance!!
        }
    }
}
