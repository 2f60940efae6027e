package hzkj.hzkj_data_library.ui.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.melsatia.kotlin.permission.PermissionActivity
import org.jetbrains.anko.startActivity

object PermissionUtil {

    /**
     * True when [_activity] holds all of [_permissions]. Otherwise PermissionActivity says that
     * [_scene] needs the [_name] permission and asks for the missing ones (as [_type]), and this
     * gives false (the user tries again after allowing).
     */
    @JvmStatic
    fun _request(_activity: Activity, _permissions: ArrayList<String>, _scene: String, _name: String, _type: String = PermissionActivity.get_PERMISSION_NONE()): Boolean {
        val _missing = _permissions.filter {
            ContextCompat.checkSelfPermission(_activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (_missing.isEmpty()) return true
        _activity.startActivity<PermissionActivity>("_permission_title" to _scene, "_permission_content" to _name,
                "_permission_array" to ArrayList(_missing), "_permission_type" to _type)
        return false
    }

    /** The same for the phone's storage, which needs no permission from Android 10 on. */
    @JvmStatic
    fun _request_file(_activity: Activity, _scene: String, _name: String): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return true
        return _request(_activity, arrayListOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), _scene, _name, PermissionActivity.get_PERMISSION_FILE())
    }
}
