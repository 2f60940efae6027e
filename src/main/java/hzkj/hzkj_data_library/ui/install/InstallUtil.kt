/*
 * Opens the system installer on an APK file. getIns wraps a context, and _get_install_apk builds a
 * view intent for the file with the package-archive MIME type and starts it from that context.
 */
package hzkj.hzkj_data_library.ui.install

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

/** Hands a downloaded APK to the system installer. */
class InstallUtil private constructor(private val _context: Context) {

    companion object {
        @JvmStatic
        fun getIns(_context: Context): InstallUtil = InstallUtil(_context)
    }

    /** [_authority] names the app's FileProvider, through which newer Androids read the file. */
    fun _get_install_apk(_path: String, _authority: String) {
        val _file = File(_path)
        val _uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(_context, _authority, _file)
        } else {
            Uri.fromFile(_file)
        }
        val _intent = Intent(Intent.ACTION_VIEW)
        _intent.setDataAndType(_uri, "application/vnd.android.package-archive")
        // NEW_TASK lets a non-activity context start the installer, and the read grant lets the
        // installer open the content uri.
        _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        _context.startActivity(_intent)
    }
}
