package hzkj.hzkj_data_library.ui.file

import android.app.Activity
import android.content.Intent

class FileSystemOpenUtil {

    /** Lets the user choose a file of any kind; the choice comes back under [_code]. */
    fun _open_system_file(_activity: Activity, _code: Int) {
        val _intent = Intent(Intent.ACTION_GET_CONTENT)
        _intent.type = "*/*"
        _intent.addCategory(Intent.CATEGORY_OPENABLE)
        _activity.startActivityForResult(Intent.createChooser(_intent, "选择文件"), _code)
    }
}
