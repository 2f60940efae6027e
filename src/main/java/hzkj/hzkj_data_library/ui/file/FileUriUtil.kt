package hzkj.hzkj_data_library.ui.file

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

object FileUriUtil {

    /**
     * The path of the file [uri] names: a file uri's own path, a content uri's data column, or
     * else a copy of its content in the app's cache (under the name it shows). Null when there is
     * no uri or it can't be read.
     */
    @JvmStatic
    fun getFileAbsolutePath(context: Context, uri: Uri?): String? {
        uri ?: return null
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        return try {
            context.contentResolver.query(uri, null, null, null, null)?.use { _cursor ->
                if (!_cursor.moveToFirst()) return null
                val _data = _cursor.getColumnIndex("_data")
                if (_data >= 0 && !_cursor.isNull(_data) && File(_cursor.getString(_data)).canRead()) {
                    return _cursor.getString(_data)
                }
                val _name_index = _cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                val _name = if (_name_index >= 0) _cursor.getString(_name_index) else null
                val _copy = File(context.cacheDir, File(_name ?: uri.lastPathSegment ?: "file").name)
                context.contentResolver.openInputStream(uri)?.use { _in ->
                    _copy.outputStream().use { _in.copyTo(it) }
                } ?: return null
                _copy.absolutePath
            }
        } catch (e: Exception) {
            null
        }
    }
}
