/*
 * Lets the user pick a cart quantity by typing it or by stepping it with add and subtract buttons.
 * The companion's _get_instace builds the dialog from the dialog_store_buycart layout, or shows
 * again the dialog passed in, and stores it in _instance. _set_param then binds the title, a text
 * watcher and the buttons on mDialogView. The watcher keeps _check_number in step with the text,
 * and the sure handler uses that flag to decide what count to report.
 */
package com.melsatia.kotlin.util.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.melsatia.org.R

class StoreBuyCartDialog @JvmOverloads constructor(context: Context,themeResId: Int=R.style.dialog_untran) : RelativeDialogBuilder(context,themeResId) {
    private var _dialog_btn_click:DialogButtonClick?=null
    var _store_buycart_linear: LinearLayout?=null
    var _store_buycart_cancel: Button?=null
    var _store_buycart_sure: Button?=null
    /**
     * The count last set by the add or subtract button or by pressing sure. It starts at 0.
     */
    var _shop_number:Int=0
    /**
     * True while the field's text parses as an Int. Empty text makes it false.
     */
    var _check_number:Boolean =true
    init {
        init(context)
    }


    /**
     *  购物车数量选择
     */
    fun _set_param(
            _param_click: DialogButtonClick?,
            _param_title: String?
    ): StoreBuyCartDialog {
        _dialog_btn_click=_param_click
        val _store_buycart_cancel=mDialogView.findViewById<Button>(R.id._store_buycart_cancel)
        val _store_buycart_sure=mDialogView.findViewById<Button>(R.id._store_buycart_sure)
        val _store_buycart_subtract=mDialogView.findViewById<RelativeLayout>(R.id._store_buycart_subtract)
        val _store_buycart_add=mDialogView.findViewById<RelativeLayout>(R.id._store_buycart_add)
        val _store_buycart_edit=mDialogView.findViewById<EditText>(R.id._store_buycart_edit)
        val _store_buycart_name=mDialogView.findViewById<TextView>(R.id._store_buycart_name)
        _store_buycart_name.text=_param_title
        _store_buycart_edit.setSelection(_store_buycart_edit.text.length)
        _store_buycart_edit.setOnClickListener {
            _store_buycart_edit.setSelection(_store_buycart_edit.text.length)
        }
        _store_buycart_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(_char_sequence: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    // toInt throws on empty text, letters or values beyond the Int range, so "12"
                    // sets the flag true while "", "abc" or "99999999999" set it false. A signed
                    // value such as "-3" parses and counts as valid.
                    _char_sequence!!.toString().toInt()
                    _check_number =true
                }catch (e:Exception){
                    _check_number =false
                }

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        _store_buycart_cancel.setOnClickListener {
            _instance?.dismiss()
            _dialog_btn_click?._click_cancel(it)
        }
        _store_buycart_sure.setOnClickListener {
            if (_dialog_btn_click!=null){
                // Example: the field holds "7", so the listener gets 7. If it holds "abc", the
                // listener gets 0. The dialog is not dismissed here, so closing it after sure is
                // left to the listener.
                if (_store_buycart_edit.text.isNotEmpty() && _check_number){
                    _shop_number=_store_buycart_edit.text.toString().toInt()
                }else{
                    _shop_number=0
                }
                _dialog_btn_click?._click_sure(it,_shop_number)
            }
        }

        // Adds one to the stored count, writes it into the field and moves the cursor to the end.
        // The text watcher then re-validates the new value.
        _store_buycart_add.setOnClickListener {
            _shop_number+=1
            _shop_number
            _store_buycart_edit.setText(_shop_number.toString())
            _store_buycart_edit.setSelection(_store_buycart_edit.text.length)
        }

        _store_buycart_subtract.setOnClickListener {
            // The count is only lowered while it is above 0, so the buttons never take it below 0.
            if (_shop_number > 0){
                _shop_number-=1
                _shop_number
                _store_buycart_edit.setText(_shop_number.toString())
                _store_buycart_edit.setSelection(_store_buycart_edit.text.length)
            }
        }


        return this
    }




    interface DialogButtonClick{
        fun _click_cancel(_view:View)
        fun _click_sure(_view:View,_param_shop_number:Int)
    }

    companion object{
        internal var _instance:StoreBuyCartDialog?=null
        /**
         * A null argument creates a new dialog. Before that, the static tmpContext and layoutId
         * are set for the constructor. A dialog that is passed in is shown again instead, and
         * either way it becomes _instance.
         */
        fun _get_instace(_context: Context, _param_dialog: StoreBuyCartDialog?):StoreBuyCartDialog{
            var _optional_dialog=_param_dialog
            if (_optional_dialog==null){
                tmpContext=_context
                layoutId=R.layout.dialog_store_buycart
                _optional_dialog=StoreBuyCartDialog(_context)
            }else{
                _optional_dialog.show()
            }
            _instance=_optional_dialog
            return _optional_dialog
        }
    }
}
