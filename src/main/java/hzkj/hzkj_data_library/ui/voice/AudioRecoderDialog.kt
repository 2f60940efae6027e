/*
 * Builds a popup from plain views made in code: a fixed caption, a horizontal bar for loudness and
 * a centred time text, stacked in a padded vertical layout. Callers show it as a PopupWindow and
 * push values in through the setters.
 */
package hzkj.hzkj_data_library.ui.voice

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import java.util.Locale

/** The box shown while a voice message is recorded: its loudness and its length. */
class AudioRecoderDialog(_activity: Activity) : PopupWindow() {

    /**
     * With a max of 100, a level maps directly to a share of the bar.
     */
    private val _level = ProgressBar(_activity, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
    private val _time = TextView(_activity).apply {
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
    }
    private val _layout = LinearLayout(_activity).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        // 24 dp of padding on every side, which is 48 px at density 2.
        val _padding = (24 * _activity.resources.displayMetrics.density).toInt()
        setPadding(_padding, _padding, _padding, _padding)
        setBackgroundColor(Color.parseColor("#99000000"))
        addView(TextView(_activity).apply {
            text = "正在录音，松开发送"
            setTextColor(Color.WHITE)
        })
        addView(_level)
        addView(_time)
    }

    init {
        contentView = _layout
        width = LinearLayout.LayoutParams.WRAP_CONTENT
        height = LinearLayout.LayoutParams.WRAP_CONTENT
        // The popup's own background is transparent, so only the layout's background shows.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * The alpha is set on the layout, so the caption, bar and time fade together.
     */
    fun setShowAlpha(_alpha: Float) {
        _layout.alpha = _alpha
    }

    /** The loudness in dB (0 to 100). */
    fun setLevel(_db: Int) {
        // ProgressBar clamps values outside 0 to max, so 120 shows a full bar and a negative value
        // an empty one.
        _level.progress = _db
    }

    /** The length so far, in milliseconds. */
    fun setTime(_millis: Long) {
        // Only whole seconds count: 65,400 ms gives 65 s, shown as "01:05"; past 99 minutes the
        // minute field grows beyond two digits.
        val _seconds = _millis / 1000
        _time.text = String.format(Locale.CHINA, "%02d:%02d", _seconds / 60, _seconds % 60)
    }
}
