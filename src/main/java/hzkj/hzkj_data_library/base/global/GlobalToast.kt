/*
 * Shows toasts through ToastClass and writes info logs under the tag "hzkj". A null context skips
 * the toast without error, and a null message shows as empty text.
 */
package hzkj.hzkj_data_library.base.global

import android.content.Context
import android.util.Log
import hzkj.hzkj_data_library.ui.toast.ToastClass

fun _hzkj_toast(_context: Context?, _msg: String?) {
    _context?.let { ToastClass._toast_info(it, _msg ?: "") }
}

fun _hzkj_toast_error(_context: Context?, _msg: String?) {
    _context?.let { ToastClass._toast_error(it, _msg ?: "") }
}

fun _hzkj_toast_long(_context: Context?, _msg: String?) {
    _context?.let { ToastClass._toast_long_info(it, _msg ?: "") }
}

fun _hzkj_log(_msg: Any?) {
    // Calling toString on a null message gives the text "null", so null is still logged.
    Log.i("hzkj", _msg.toString())
}
