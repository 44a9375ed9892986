// Stand-in for SpinningWheelView of the spinning-wheel library (not served here): a wheel of the
// items of a string array, drawn as coloured sectors under a fixed pointer at the top; rotate()
// turns it and reports the item under the pointer when it stops.
package com.adefruandta.spinningwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

public class SpinningWheelView extends View {

    public interface OnRotationListener {
        void onRotation();

        void onStopRotation(Object item);
    }

    private static final int[] COLORS = {0xFFE53935, 0xFF1E88E5, 0xFF43A047, 0xFFFDD835, 0xFF8E24AA, 0xFFFB8C00};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private final RectF oval = new RectF();
    private String[] items = new String[0];
    private OnRotationListener listener;
    private float angle;
    private boolean rotating;
    private float lastTouchAngle;
    private float lastStep;

    public SpinningWheelView(Context context) {
        super(context);
    }

    public SpinningWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(int arrayResource) {
        items = getResources().getStringArray(arrayResource);
        invalidate();
    }

    public void setOnRotationListener(OnRotationListener listener) {
        this.listener = listener;
    }

    /**
     * Turns the wheel every interval ms for duration ms; each step is maxAngle scaled by a random
     * factor and by the share of time left, so the wheel slows down and stops at a random angle.
     */
    public void rotate(float maxAngle, long duration, long interval) {
        if (rotating || items.length == 0) {
            return;
        }
        rotating = true;
        final float speed = maxAngle * (0.5f + random.nextFloat() * 0.5f);
        final long start = android.os.SystemClock.uptimeMillis();
        if (listener != null) {
            listener.onRotation();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long elapsed = android.os.SystemClock.uptimeMillis() - start;
                if (elapsed >= duration) {
                    rotating = false;
                    if (listener != null) {
                        listener.onStopRotation(getSelectedItem());
                    }
                    return;
                }
                angle = (angle + speed * (1f - (float) elapsed / duration)) % 360f;
                invalidate();
                handler.postDelayed(this, interval);
            }
        }, interval);
    }

    private String getSelectedItem() {
        float sweep = 360f / items.length;
        float offset = ((360f - angle % 360f) % 360f + 360f) % 360f;
        return items[Math.min(items.length - 1, (int) (offset / sweep))];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = Math.min(cx, cy) * 0.9f;
        if (items.length == 0 || r <= 0) {
            return;
        }
        float sweep = 360f / items.length;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.save();
        canvas.rotate(angle, cx, cy);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(r / 7f);
        for (int i = 0; i < items.length; i++) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(oval, -90f + i * sweep, sweep, true, paint);
            double mid = Math.toRadians(-90f + (i + 0.5f) * sweep);
            paint.setColor(Color.BLACK);
            canvas.drawText(items[i], cx + (float) Math.cos(mid) * r * 0.65f,
                    cy + (float) Math.sin(mid) * r * 0.65f + paint.getTextSize() / 3f, paint);
        }
        canvas.restore();
        float p = r / 8f;
        Path pointer = new Path();
        pointer.moveTo(cx - p, cy - r - p);
        pointer.lineTo(cx + p, cy - r - p);
        pointer.lineTo(cx, cy - r + p);
        pointer.close();
        paint.setColor(Color.DKGRAY);
        canvas.drawPath(pointer, paint);
    }

    /** When enabled, dragging turns the wheel and letting go spins it on at the last drag speed. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || rotating) {
            return false;
        }
        float a = (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchAngle = a;
                lastStep = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                lastStep = ((a - lastTouchAngle + 540f) % 360f) - 180f;
                lastTouchAngle = a;
                angle = (angle + lastStep + 360f) % 360f;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (lastStep > 1f) {
                    rotate(lastStep, 2000, 30);
                }
                return true;
        }
        return false;
    }
}
