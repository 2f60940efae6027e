package com.melsatia.org.util.crash

import android.content.Context
import android.util.Log
import hzkj.hzkj_data_library.base.global._hzkj_local_data
import hzkj.hzkj_data_library.data.cache.CacheBridgInterface

/**
 * Keeps an uncaught exception for the next start: its name and stack trace go to the local data
 * (group CacheBridgInterface._HZ_CACHE_GLOBAL_NAME, keys "_exception_name"/"_exception_info"),
 * where LoadActivity finds and uploads them; then the default handler ends the process.
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {

    private var _context: Context? = null
    private var _default_handler: Thread.UncaughtExceptionHandler? = null

    fun init(_ctx: Context) {
        _context = _ctx
        // A second init (the start screen opened again) must not make this its own default.
        if (Thread.getDefaultUncaughtExceptionHandler() !== this) {
            _default_handler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(this)
        }
    }

    override fun uncaughtException(_thread: Thread, _error: Throwable) {
        _context?._hzkj_local_data?.let {
            it._save_object(_error.javaClass.name, CacheBridgInterface._HZ_CACHE_GLOBAL_NAME, "_exception_name")
            it._save_object(Log.getStackTraceString(_error), CacheBridgInterface._HZ_CACHE_GLOBAL_NAME, "_exception_info")
        }
        _default_handler?.uncaughtException(_thread, _error)
    }

    companion object {
        private val _instance = CrashHandler()

        @JvmStatic
        fun getInstance(): CrashHandler = _instance
    }
}
