// Stand-in for SliderView of the Auto Image Slider library (not served here): shows an adapter's
// pages one at a time above a row of indicator dots, and moves on by itself after startAutoCycle().
package com.smarteist.autoimageslider;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Binds every adapter page once into stacked children, shows only the current one, and moves one
 * page every scrollTimeInSec seconds on the main thread after startAutoCycle(), wrapping when
 * circular or reversing at either end for back-and-forth; it paints the dots itself after the
 * children are drawn and stops cycling on detach, resuming on reattach. Unlike the library's
 * SliderView, which lets the user swipe between pages, this stub has no touch handling, so pages
 * change only through auto-cycling.
 */
public class SliderView extends FrameLayout {

    public static final int AUTO_CYCLE_DIRECTION_RIGHT = 0;
    public static final int AUTO_CYCLE_DIRECTION_LEFT = 1;
    public static final int AUTO_CYCLE_DIRECTION_BACK_AND_FORTH = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            moveOn();
            handler.postDelayed(this, scrollTimeInSec * 1000L);
        }
    };
    private View[] pages = new View[0];
    private int current;
    private int direction = AUTO_CYCLE_DIRECTION_RIGHT;
    private boolean forward = true;
    private boolean circular = true;
    private boolean cycling;
    private int scrollTimeInSec = 2;
    private int selectedColor = Color.WHITE;
    private int unselectedColor = Color.GRAY;
    private IndicatorAnimations indicatorAnimation = IndicatorAnimations.NONE;
    private SliderAnimations sliderAnimation = SliderAnimations.SIMPLETRANSFORMATION;
    private float indicatorFraction = 1f;

    public SliderView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public <VH extends SliderViewAdapter.ViewHolder> void setSliderAdapter(SliderViewAdapter<VH> adapter) {
        removeAllViews();
        pages = new View[adapter.getCount()];
        for (int i = 0; i < pages.length; i++) {
            VH holder = adapter.onCreateViewHolder(this);
            adapter.onBindViewHolder(holder, i);
            pages[i] = holder.itemView;
            pages[i].setVisibility(i == 0 ? VISIBLE : GONE);
            addView(pages[i], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        current = 0;
        invalidate();
    }

    public void setIndicatorAnimation(IndicatorAnimations animation) {
        indicatorAnimation = animation;
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
        sliderAnimation = animation;
    }

    public void setAutoCycleDirection(int direction) {
        this.direction = direction;
    }

    public void setIndicatorSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setIndicatorUnselectedColor(int color) {
        unselectedColor = color;
        invalidate();
    }

    public void setScrollTimeInSec(int time) {
        scrollTimeInSec = time;
    }

    public void setCircularHandlerEnabled(boolean enabled) {
        circular = enabled;
    }

    public void startAutoCycle() {
        handler.removeCallbacks(cycle);
        cycling = true;
        handler.postDelayed(cycle, scrollTimeInSec * 1000L);
    }

    private void moveOn() {
        int n = pages.length;
        if (n < 2) {
            return;
        }
        int next;
        if (direction == AUTO_CYCLE_DIRECTION_BACK_AND_FORTH) {
            if (current == n - 1) {
                forward = false;
            } else if (current == 0) {
                forward = true;
            }
            next = current + (forward ? 1 : -1);
        } else {
            next = current + (direction == AUTO_CYCLE_DIRECTION_LEFT ? -1 : 1);
            if (next < 0 || next >= n) {
                if (!circular) {
                    return;
                }
                next = (next + n) % n;
            }
        }
        showPage(next);
    }

    private void showPage(int position) {
        pages[current].setVisibility(GONE);
        current = position;
        View page = pages[position];
        page.setVisibility(VISIBLE);
        if (sliderAnimation == SliderAnimations.DEPTHTRANSFORMATION) {
            page.setAlpha(0f);
            page.setScaleX(0.75f);
            page.setScaleY(0.75f);
            page.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(300).start();
        }
        if (indicatorAnimation == IndicatorAnimations.DROP) {
            ValueAnimator drop = ValueAnimator.ofFloat(0f, 1f).setDuration(250);
            drop.addUpdateListener(a -> {
                indicatorFraction = (float) a.getAnimatedValue();
                invalidate();
            });
            drop.start();
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float r = 4 * getResources().getDisplayMetrics().density;
        float y = getHeight() - 3 * r;
        float x = getWidth() / 2f - (pages.length - 1) * 1.5f * r;
        for (int i = 0; i < pages.length; i++) {
            boolean selected = i == current;
            dotPaint.setColor(selected ? selectedColor : unselectedColor);
            float dy = selected ? (indicatorFraction - 1f) * 3 * r : 0f;
            canvas.drawCircle(x + i * 3 * r, y + dy, r, dotPaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cycling) {
            startAutoCycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }
}
