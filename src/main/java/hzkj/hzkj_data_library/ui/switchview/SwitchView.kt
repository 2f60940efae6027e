/*
 * Draws a two-state switch as a rounded track with a white knob at its left or right end, and
 * decides on each tap whether the view flips itself or leaves that to a listener. The state
 * changes only through toggleSwitch, which also redraws, so onDraw reads the current state each
 * time.
 */
package hzkj.hzkj_data_library.ui.switchview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * An on/off switch (state 4 on, 1 off). A tap asks the listener to toggle (toggleToOn from off,
 * toggleToOff from on), which then sets the state with toggleSwitch; without a listener the tap
 * toggles it directly.
 */
class SwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnStateChangedListener {
        fun toggleToOn()
        fun toggleToOff()
    }

    companion object {
        const val STATE_SWITCH_OFF = 1
        const val STATE_SWITCH_ON = 4
    }

    var state: Int = STATE_SWITCH_OFF
        private set

    private var _listener: OnStateChangedListener? = null
    private val _paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val _rect = RectF()

    init {
        setOnClickListener {
            val _on = state == STATE_SWITCH_ON
            // The let block yields Unit, never null, so the toggleSwitch fallback runs only when
            // no listener is set; with a listener the state stays as it is until the listener
            // calls toggleSwitch.
            _listener?.let { if (_on) it.toggleToOff() else it.toggleToOn() }
                    ?: toggleSwitch(if (_on) STATE_SWITCH_OFF else STATE_SWITCH_ON)
        }
    }

    fun setOnStateChangedListener(_listener: OnStateChangedListener) {
        this._listener = _listener
    }

    fun toggleSwitch(_state: Int) {
        state = _state
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val _density = resources.displayMetrics.density
        // The preferred size is 48 by 28 dp. resolveSize takes an exact size from the parent
        // instead, or caps the preferred size at an at-most limit; at density 2 the preferred size
        // is 96 by 56 px.
        setMeasuredDimension(resolveSize((48 * _density).toInt(), widthMeasureSpec), resolveSize((28 * _density).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        // A corner radius of half the height gives the track full half-circle ends; with a 56 px
        // height the radius is 28, and at density 2 the knob is 3 dp (6 px) smaller, with radius
        // 22.
        val _radius = height / 2f
        _rect.set(0f, 0f, width.toFloat(), height.toFloat())
        _paint.color = if (state == STATE_SWITCH_ON) Color.parseColor("#3ba57e") else Color.parseColor("#cccccc")
        canvas.drawRoundRect(_rect, _radius, _radius, _paint)
        _paint.color = Color.WHITE
        // The knob's centre sits one radius in from the right edge when on and from the left edge
        // when off, so the knob fits inside the track's rounded end.
        val _x = if (state == STATE_SWITCH_ON) width - _radius else _radius
        canvas.drawCircle(_x, _radius, _radius - 3 * resources.displayMetrics.density, _paint)
    }
}
