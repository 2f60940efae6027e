package com.melsatia.kotlin.openlesson.main

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/** OpenLessonMainActivity's first page, 公开课: nothing in the app tells what it lists, so it shows its title. */
class OpenLessonMainFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            TextView(inflater.context).apply {
                text = "公开课"
                gravity = Gravity.CENTER
            }
}
