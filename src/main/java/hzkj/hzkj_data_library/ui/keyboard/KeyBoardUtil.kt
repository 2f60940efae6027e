package hzkj.hzkj_data_library.ui.keyboard

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object KeyBoardUtil {

    /** Hides the soft keyboard that [_view] brought up. */
    @JvmStatic
    fun _close_key_board(_context: Context?, _view: View?) {
        val _manager = _context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        _view ?: return
        _manager.hideSoftInputFromWindow(_view.windowToken, 0)
    }

    /** Focuses [_edit] and shows the soft keyboard for it. */
    @JvmStatic
    fun _open_key_board(_context: Context?, _edit: EditText?) {
        val _manager = _context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        _edit ?: return
        _edit.requestFocus()
        _manager.showSoftInput(_edit, InputMethodManager.SHOW_IMPLICIT)
    }
}
