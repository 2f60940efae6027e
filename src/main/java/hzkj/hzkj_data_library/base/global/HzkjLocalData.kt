/*
 * Stores and reads values in SharedPreferences. Each group is a private preferences file, and each
 * value is Java-serialized and kept as a Base64 string under its key. The Context extension builds
 * a new instance on each access, so instances hold no state beyond the context.
 */
package hzkj.hzkj_data_library.base.global

import android.content.Context
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * Values kept across restarts: each group is a preferences file, each value is stored serialized.
 */
class HzkjLocalData(_context: Context) {

    /**
     * Keeps the application context where there is one, so an instance does not hold on to an
     * activity.
     */
    private val _context = _context.applicationContext ?: _context

    fun _save_object(_value: Any?, _group: String, _key: String) {
        val _editor = _context.getSharedPreferences(_group, Context.MODE_PRIVATE).edit()
        // Null removes the key, so a later _get_object gives null just as if nothing had been
        // saved.
        if (_value == null) {
            _editor.remove(_key)
        } else {
            val _bytes = ByteArrayOutputStream()
            // The value must be Serializable; otherwise writeObject throws, and nothing here
            // catches it.
            ObjectOutputStream(_bytes).use { it.writeObject(_value) }
            _editor.putString(_key, Base64.encodeToString(_bytes.toByteArray(), Base64.NO_WRAP))
        }
        // commit writes synchronously and blocks the calling thread until the file is saved.
        _editor.commit()
    }

    fun _get_object(_group: String, _key: String): Any? {
        val _text = _context.getSharedPreferences(_group, Context.MODE_PRIVATE).getString(_key, null) ?: return null
        return try {
            // Any decode or deserialization error gives null instead of throwing.
            ObjectInputStream(ByteArrayInputStream(Base64.decode(_text, Base64.NO_WRAP))).use { it.readObject() }
        } catch (e: Exception) {
            null
        }
    }
}

val Context._hzkj_local_data: HzkjLocalData
    get() = HzkjLocalData(this)
