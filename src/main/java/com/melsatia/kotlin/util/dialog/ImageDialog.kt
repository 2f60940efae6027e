/*
 * Shows one image loaded from a URL and closes when the image is tapped. _get_instace either
 * creates a dialog from the image layout or re-shows a given one, and in both cases makes it
 * cancelable by the back key and by a touch outside.
 */
package com.melsatia.kotlin.util.dialog

import android.content.Context
import android.view.View
import com.melsatia.org.R
import hzkj.hzkj_data_library.ui.square.SquareImageView
import qqkj.qqkj_library.imageload.ImageUtil

class ImageDialog : RelativeDialogBuilder {

    constructor(context: Context) : this(context, R.style.dialog_untran)


    constructor(context: Context, theme: Int) : super(context, theme) {
        init(context)
    }


    /**
     * 设置图片地址参数
     */
    fun _set_param(_param_url: String?):ImageDialog {

        val _dialog_img = mDialogView.findViewById(R.id._dialog_img) as SquareImageView
        // The URL is passed through as given, null included.
        ImageUtil.getIns()._load_http_image_none(_param_url,_dialog_img)

        _dialog_img.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // Closes this dialog itself rather than the companion's _instance.
                dismiss()
            }

        })
        return this

    }



    companion object {

        internal var _instance: ImageDialog? = null

        fun _get_instace(_context: Context, _param_dialog: ImageDialog?): ImageDialog {
            if (_param_dialog == null) {
                tmpContext = _context
                layoutId = R.layout.dialog_image

                _instance = ImageDialog(_context, R.style.dialog_untran)
            } else {
                _param_dialog.show()
                _instance = _param_dialog
            }

            // Applied in both branches, so a reused dialog is made cancelable too.
            _instance?.setCancelable(true)
            _instance?.setCanceledOnTouchOutside(true)
            return _instance!!
        }
    }
}
