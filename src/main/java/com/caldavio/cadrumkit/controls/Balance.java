/*
 * Horizontal pan control drawn as a line with a round knob. A touch anywhere on it sets the value
 * from the finger's x and notifies the listener, while setValue lets code move the knob without a
 * callback.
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
 * A channel's pan control: value -1 at the left end to 1 at the right end, 0 in the middle.
 */
public class Balance extends View {
    private final Paint paint = new Paint();
    private float value;
    private OnBalanceChangeListener listener;

    public interface OnBalanceChangeListener {
        void callbackBalance(Balance balance);
    }

    public Balance(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setOnBalanceChangeListener(OnBalanceChangeListener value) {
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
        // Maps x from 0..width to -1..1 and clamps; on a 200-pixel view x = 150 gives 2 * 150 /
        // 200 - 1 = 0.5. Down, move and up all land here.
        setValue(Math.max(-1, Math.min(1, 2 * event.getX() / getWidth() - 1)));
        if (listener != null) {
            listener.callbackBalance(this);
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        // Inverse of the touch mapping: 0.5 on 200 pixels draws at 1.5 / 2 * 200 = 150.
        float x = (value + 1) / 2 * getWidth();
        canvas.drawLine(0, y, getWidth(), y, paint);
        canvas.drawCircle(x, y, getHeight() / 3f, paint);
    }
}
