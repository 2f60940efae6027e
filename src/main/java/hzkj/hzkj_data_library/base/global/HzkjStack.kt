/*
 * Tracks open activities through the lifecycle callbacks HzkjApplication registers. Each created
 * activity is appended and each destroyed one removed, so the list runs oldest first. The finish
 * methods loop over a copy, so the list can change while they run.
 */
package hzkj.hzkj_data_library.base.global

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** The activities that are open, oldest first. */
class HzkjStack : Application.ActivityLifecycleCallbacks {

    private val _activities = ArrayList<Activity>()

    fun _finish_all_activity() {
        // finish only asks each activity to close; it leaves the list when onActivityDestroyed
        // arrives.
        ArrayList(_activities).forEach { it.finish() }
    }

    /** Finishes every activity but the newest. */
    fun _finish_all_other_activity() {
        // With a single open activity, dropLast(1) leaves nothing, so nothing is finished.
        ArrayList(_activities).dropLast(1).forEach { it.finish() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        _activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        _activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}

/**
 * One instance for the process, shared by get_hzkj_stack and HzkjApplication's registration.
 */
private val _hzkj_stack = HzkjStack()

fun get_hzkj_stack(): HzkjStack = _hzkj_stack
