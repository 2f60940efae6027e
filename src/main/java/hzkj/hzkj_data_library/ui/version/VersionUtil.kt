/*
 * Reads the installed app's own version code and name from the package manager and returns both in
 * a small model.
 */
package hzkj.hzkj_data_library.ui.version

import android.content.Context
import android.os.Build

/** The version of the installed app. */
class VersionUtil private constructor(private val _context: Context) {

    class VersionModel(val _version_code: String?, val _version_name: String?)

    companion object {
        @JvmStatic
        fun getIns(_context: Context): VersionUtil = VersionUtil(_context.applicationContext ?: _context)
    }

    @Suppress("DEPRECATION")
    fun _get_version(): VersionModel {
        val _info = _context.packageManager.getPackageInfo(_context.packageName, 0)
        // From API 28 the full long code is read; on older systems the int code is widened to a
        // long.
        val _code = if (Build.VERSION.SDK_INT >= 28) _info.longVersionCode else _info.versionCode.toLong()
        return VersionModel(_code.toString(), _info.versionName)
    }
}
