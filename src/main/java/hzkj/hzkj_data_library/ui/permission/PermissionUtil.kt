package hzkj.hzkj_data_library.ui.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import hzkj.hzkj_data_library.base.global._hzkj_toast

object PermissionUtil {

    private const val _REQUEST_CODE = 1001

    /**
     * True when [_activity] holds all of [_permissions]. Otherwise it says that [_scene] needs the
     * [_name] permission, asks for the missing ones and gives false (the user tries again after
     * allowing).
     */
    @JvmStatic
    fun _request(_activity: Activity, _permissions: ArrayList<String>, _scene: String, _name: String): Boolean {
        val _missing = _permissions.filter {
            ContextCompat.checkSelfPermission(_activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (_missing.isEmpty()) return true
        _hzkj_toast(_activity, "${_scene}功能需要${_name}权限，请允许后重试")
        ActivityCompat.requestPermissions(_activity, _missing.toTypedArray(), _REQUEST_CODE)
        return false
    }

    /** The same for the phone's storage, which needs no permission from Android 10 on. */
    @JvmStatic
    fun _request_file(_activity: Activity, _scene: String, _name: String): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return true
        return _request(_activity, arrayListOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), _scene, _name)
    }
}
