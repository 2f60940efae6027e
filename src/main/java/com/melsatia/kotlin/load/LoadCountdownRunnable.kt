/*
 * Performs one countdown step on the main thread. It lowers the activity's _time and either shows
 * the remaining seconds on a disabled grey agree button or, at zero, enables the button in green
 * and cancels the timer.
 */
package com.melsatia.kotlin.load

import android.graphics.Color
import kotlinx.android.synthetic.main.activity_load_layout_kt.*

internal class LoadCountdownRunnable(
        private val task: LoadTimerTask
) : Runnable {

    override fun run() {

        val activity = task.activity

        activity._time--
        if (activity._time == 0) {
            activity._agree_txt.text = "同意"
            activity._agree_txt.isEnabled = true
            activity._agree_txt.setBackgroundColor(Color.parseColor("#3ba57e"))
            //倒计时结束后关闭定时器
            activity._timer?.cancel()
            // Returning here keeps the grey countdown styling below from overwriting the enabled
            // state.
            return
        }
        activity._agree_txt.isEnabled = false
        activity._agree_txt.text = activity._time.toString()+"S"
        activity._agree_txt.setBackgroundColor(Color.LTGRAY)
    }
}
