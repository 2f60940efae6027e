// Stand-in for qqkj_library's DialogUtil (qqkj.qqkj_library.view.dialog), a library no registry here
// serves: only the members this app calls. Each call builds and shows an AppCompat AlertDialog, so the
// caller can colour its buttons right after.
package qqkj.qqkj_library.view.dialog

import android.content.Context
import android.content.DialogInterface
import android.widget.Button
import androidx.appcompat.app.AlertDialog

class DialogUtil private constructor(private val _context: Context?) {

    companion object {
        @JvmStatic
        fun getIns(_context: Context?): DialogUtil = DialogUtil(_context)
    }

    fun _get_dialog_two_btn(_title: String?, _message: String?, _positive: String?, _negative: String?,
                            _positive_listener: DialogInterface.OnClickListener?,
                            _negative_listener: DialogInterface.OnClickListener?): AlertDialog =
            _builder(_title, _message)
                    .setPositiveButton(_positive, _positive_listener)
                    .setNegativeButton(_negative, _negative_listener)
                    .show()

    fun _get_dialog_one_btn(_title: String?, _message: String?, _button: String?,
                            _listener: DialogInterface.OnClickListener?): AlertDialog =
            _builder(_title, _message).setPositiveButton(_button, _listener).show()

    fun _get_dialog_button_positive(_dialog: AlertDialog?): Button =
            _dialog!!.getButton(DialogInterface.BUTTON_POSITIVE)

    fun _get_dialog_button_negative(_dialog: AlertDialog?): Button =
            _dialog!!.getButton(DialogInterface.BUTTON_NEGATIVE)

    private fun _builder(_title: String?, _message: String?): AlertDialog.Builder {
        val builder = AlertDialog.Builder(_context!!).setMessage(_message)
        if (!_title.isNullOrEmpty()) builder.setTitle(_title)
        return builder
    }
}
