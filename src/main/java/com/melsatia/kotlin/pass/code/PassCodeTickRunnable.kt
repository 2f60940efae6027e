/*
 * Runs one countdown tick for PassCodeActivity on the UI thread. It lowers the activity's _time
 * and either shows the seconds left or, once below zero, hides the countdown and shows the send
 * button again.
 */
package com.melsatia.kotlin.pass.code

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.melsatia.org.R

internal class PassCodeTickRunnable(private val activity: PassCodeActivity) : Runnable {

    override fun run() {
        activity._time --

        if(activity._time < 0) {
            activity.findViewById<TextView>(R.id._pass_code_time).visibility = View.GONE
            activity.findViewById<TextView>(R.id._pass_code_time_info).visibility = View.GONE

            activity.findViewById<Button>(R.id._pass_code_send).visibility = View.VISIBLE
        } else {

            activity.findViewById<TextView>(R.id._pass_code_time).text = "${activity._time}S"
        }
    }
}
