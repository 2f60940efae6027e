package com.melsatia.org.util

import android.content.Context

/** The old screens' name for qqkj's BroadCastUtil: the same calls, handed on to it. */
object BroadCastUtil {

    @JvmStatic
    fun getIns(_context: Context?) = qqkj.qqkj_library.broadcast.BroadCastUtil.getIns(_context)
}
