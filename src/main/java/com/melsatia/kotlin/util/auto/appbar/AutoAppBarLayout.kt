package com.melsatia.kotlin.util.auto.appbar

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.AppBarLayout

/** The app bar of the home page (an AppBarLayout the auto-layout library scaled; the stand-in scales nothing). */
class AutoAppBarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppBarLayout(context, attrs)
