package com.melsatia.kotlin.openlesson.mine

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/** OpenLessonMainActivity's second page, 我的课程: nothing in the app tells what it lists, so it shows its title. */
class OpenLessonMineFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            TextView(inflater.context).apply {
                text = "我的课程"
                gravity = Gravity.CENTER
            }
}
