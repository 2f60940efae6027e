// Stand-in for qqkj_library's ZxingUtil (qqkj.qqkj_library.zxing), a library no registry here serves:
// only the member this app calls. Opens the app's scanner activity, named by class.
package qqkj.qqkj_library.zxing

import android.app.Activity
import android.content.Intent

class ZxingUtil private constructor(private val _activity: Activity) {

    companion object {
        @JvmStatic
        fun getIns(_activity: Activity): ZxingUtil = ZxingUtil(_activity)
    }

    fun _get_start_zxing(_activity_class_name: String) {
        _activity.startActivity(Intent().setClassName(_activity, _activity_class_name))
    }
}
