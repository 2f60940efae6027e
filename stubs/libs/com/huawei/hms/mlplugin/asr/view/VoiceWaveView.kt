// Stand-in for Huawei ML Kit's VoiceWaveView (com.huawei.hms.mlplugin.asr.view), which no registry here
// serves: a wave line whose height follows the voice energy it is given; d() starts it, e() stops it.
package com.huawei.hms.mlplugin.asr.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.PI
import kotlin.math.sin

class VoiceWaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val _paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
        color = Color.parseColor("#148f70")
    }
    private val _path = Path()
    private var _running = false
    private var _phase = 0f

    /** The latest energy, 0 to 1. */
    private var _level = 0f

    fun setEnergy(energy: Float) {
        _level = (energy / 100f).coerceIn(0f, 1f)
        invalidate()
    }

    /** Starts the wave. */
    fun d() {
        _running = true
        invalidate()
    }

    /** Stops the wave. */
    fun e() {
        _running = false
        _level = 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val middle = height / 2f
        val amplitude = middle * (0.05f + 0.95f * _level)
        _path.reset()
        _path.moveTo(0f, middle)
        for (x in 0..width step 4) {
            _path.lineTo(x.toFloat(), middle + amplitude * sin(2 * PI * x / width.coerceAtLeast(1) * 2 + _phase).toFloat())
        }
        canvas.drawPath(_path, _paint)
        if (_running) {
            _phase += 0.2f
            postInvalidateOnAnimation()
        }
    }
}
