package com.melsatia.kotlin.util.homepager

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/** The pager of the main screens (MainActivity, OpenLessonMainActivity). */
class MainViewPaper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
