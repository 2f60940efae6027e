package hzkj.hzkj_data_library.base.global

import android.content.Context

/** The application context, set by [HzkjApplication] when the process starts. */
var _app_context: Context? = null
