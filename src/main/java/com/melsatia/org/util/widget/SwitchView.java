/*
 * Draws a pill-shaped switch that is green when on and grey when off, with a white knob at the
 * matching end. Each click calls setState with the opposite state, which redraws the view.
 */
package com.melsatia.org.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** An on/off switch; a tap flips it. getState() tells STATE_SWITCH_OFF (1) or STATE_SWITCH_ON (4). */
public class SwitchView extends View {
    public static final int STATE_SWITCH_OFF = 1;
    public static final int STATE_SWITCH_ON = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int state = STATE_SWITCH_OFF;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> setState(state != STATE_SWITCH_ON));
    }

    public int getState() {
        return state;
    }

    public void setState(boolean on) {
        state = on ? STATE_SWITCH_ON : STATE_SWITCH_OFF;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the height, so the rounded rectangle has fully round ends.
        float w = getWidth(), h = getHeight(), r = h / 2;
        paint.setColor(state == STATE_SWITCH_ON ? Color.parseColor("#4CD864") : Color.parseColor("#E3E3E3"));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob sits at r or w - r, with 85% of r as its radius. In an 80 by 40 view, it sits
        // at x 20 or 60 with radius 17.
        canvas.drawCircle(state == STATE_SWITCH_ON ? w - r : r, r, r * 0.85f, paint);
    }
}
