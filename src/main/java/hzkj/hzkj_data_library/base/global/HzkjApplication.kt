package hzkj.hzkj_data_library.base.global

import android.app.Application

/** Sets the library's [_app_context] and keeps the activity stack for [get_hzkj_stack]. */
open class HzkjApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        _app_context = this
        registerActivityLifecycleCallbacks(get_hzkj_stack())
    }
}
