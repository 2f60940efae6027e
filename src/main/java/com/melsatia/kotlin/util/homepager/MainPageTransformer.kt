package com.melsatia.kotlin.util.homepager

import android.view.View
import androidx.viewpager.widget.ViewPager

/** Page-change animation of the main pagers: the page going out fades as it slides. */
class MainPageTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        page.alpha = if (position <= -1f || position >= 1f) 0f else 1f - Math.abs(position) * 0.5f
    }
}
