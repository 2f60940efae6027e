package hzkj.hzkj_data_library.base.global

import android.content.Context

// The receiver forms of the toasts and the log.

fun Context._hzkj_toast(_msg: String?) = _hzkj_toast(this, _msg)

fun Context._hzkj_toast_error(_msg: String?) = _hzkj_toast_error(this, _msg)

fun Any?._hzkj_log() = _hzkj_log(this)
