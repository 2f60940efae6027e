package hzkj.hzkj_data_library.ui.viewpager

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs
import kotlin.math.min

/** Cards: the page in the middle at full size, its neighbours smaller and fainter. */
class CardTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val _offset = min(abs(position), 1f)
        val _scale = 1f - 0.1f * _offset
        page.scaleX = _scale
        page.scaleY = _scale
        page.alpha = 1f - 0.3f * _offset
    }
}
