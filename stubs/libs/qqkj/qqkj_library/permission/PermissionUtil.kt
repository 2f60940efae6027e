// Stand-in for qqkj_library's PermissionUtil (qqkj.qqkj_library.permission), a library no registry here
// serves: only the member this app calls. Asks the activity for the permissions it does not hold yet.
package qqkj.qqkj_library.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PermissionUtil private constructor(private val _activity: Activity) {

    companion object {
        @JvmStatic
        fun getIns(_activity: Activity?): PermissionUtil? = _activity?.let { PermissionUtil(it) }
    }

    fun _req_premission(_permissions: Array<String>, _request_code: Int) {
        val missing = _permissions.filter {
            ContextCompat.checkSelfPermission(_activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isNotEmpty()) ActivityCompat.requestPermissions(_activity, missing.toTypedArray(), _request_code)
    }
}
