// Stand-in for qqkj_library's StatusBarUtil (qqkj.qqkj_library.view.statusbar), a library no registry
// here serves: only the members this app calls, on the activity's window.
package qqkj.qqkj_library.view.statusbar

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

class StatusBarUtil private constructor(private val _activity: Activity) {

    companion object {
        @JvmStatic
        fun getIns(_activity: Activity): StatusBarUtil = StatusBarUtil(_activity)
    }

    /** Lets the content draw under a transparent status bar. */
    @Suppress("DEPRECATION")
    fun set_status_bar_translucent() {
        val window = _activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    fun set_status_bar_color(_color: Int) {
        val window = _activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = _color
    }
}
