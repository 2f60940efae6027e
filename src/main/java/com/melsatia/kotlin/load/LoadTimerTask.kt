/*
 * Posts a new LoadCountdownRunnable on each tick, because Timer runs its tasks on its own
 * background thread.
 */
package com.melsatia.kotlin.load

import java.util.TimerTask

/**
 * 每秒在主线程刷新同意按钮的倒计时
 */
internal class LoadTimerTask(
        val activity: LoadActivity
) : TimerTask() {

    override fun run() {
        activity.runOnUiThread(LoadCountdownRunnable(this))
    }
}
