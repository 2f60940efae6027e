/*
 * Fades views in to visible or out to gone with each view's own property animator, over 300 ms
 * unless a duration is given.
 */
package hzkj.hzkj_data_library.ui.visable

import android.view.View

/** Shows and hides views by fading them. */
object VisableUtil {

    private const val _DURATION = 300

    @JvmStatic
    fun _visable_alpha(_view: View) = _visable_alpha(_view, _DURATION)

    @JvmStatic
    fun _visable_alpha(_view: View, _duration: Int) {
        // A view already shown at full alpha is left alone, so repeated calls don't restart the
        // fade.
        if (_view.visibility == View.VISIBLE && _view.alpha == 1f) return
        // Cancelling first keeps an earlier fade-out from finishing over this fade-in.
        _view.animate().cancel()
        _view.alpha = 0f
        _view.visibility = View.VISIBLE
        _view.animate().alpha(1f).setDuration(_duration.toLong()).setListener(null)
    }

    @JvmStatic
    fun _gone_alpha(_view: View) {
        // Only GONE counts as hidden, so an INVISIBLE view still fades and then becomes GONE.
        if (_view.visibility == View.GONE) return
        _view.animate().cancel()
        _view.animate().alpha(0f).setDuration(_DURATION.toLong()).withEndAction { _view.visibility = View.GONE }
    }
}
