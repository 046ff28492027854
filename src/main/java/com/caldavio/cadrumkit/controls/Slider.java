/*
 * Vertical volume fader drawn as a line with a rectangular knob. A touch sets the value from the
 * finger's y and notifies the listener, while setValue moves the knob without a callback.
 */
package com.caldavio.cadrumkit.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A channel's volume fader: value 0 at the bottom to 1 at the top.
 */
public class Slider extends View {
    private final Paint paint = new Paint();
    private float value;
    private OnSliderChangeListener listener;

    public interface OnSliderChangeListener {
        void callbackSlider(Slider slider);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setOnSliderChangeListener(OnSliderChangeListener value) {
        listener = value;
    }

    /**
     * Moves the knob only; the listener is not called.
     */
    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    public float getValue() {
        return value;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Screen y grows downward, so it is inverted before clamping to 0..1; on a 400-pixel view
        // y = 100 gives 1 - 0.25 = 0.75.
        setValue(Math.max(0, Math.min(1, 1 - event.getY() / getHeight())));
        if (listener != null) {
            listener.callbackSlider(this);
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        // Inverse of the touch mapping: 0.75 on 400 pixels draws at 0.25 * 400 = 100; the knob is
        // 16 pixels tall and half the view wide.
        float y = (1 - value) * getHeight();
        canvas.drawLine(x, 0, x, getHeight(), paint);
        canvas.drawRect(x - getWidth() / 4f, y - 8, x + getWidth() / 4f, y + 8, paint);
    }
}
