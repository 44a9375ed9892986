// Stand-in for PanoramaImageView (not served here): PanoramaImageView. The image fills the view's
// height and centres; the part wider than the view pans horizontally as the device turns around
// its y axis (through a GyroscopeObserver).
package com.gjiazhe.panoramaimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PanoramaImageView extends ImageView {

    /** -1 shows the left edge, 0 the middle, 1 the right edge. */
    private float progress;

    public PanoramaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Drawables keep their own size; onDraw scales and places them.
        setScaleType(ScaleType.MATRIX);
    }

    public void setGyroscopeObserver(GyroscopeObserver observer) {
        observer.addView(this);
    }

    void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        int dw = d == null ? 0 : d.getIntrinsicWidth(), dh = d == null ? 0 : d.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0 || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        float scale = Math.max((float) getWidth() / dw, (float) getHeight() / dh);
        float extraWidth = dw * scale - getWidth();
        canvas.save();
        canvas.translate(-extraWidth / 2 * (1 + progress), (getHeight() - dh * scale) / 2);
        canvas.scale(scale, scale);
        d.draw(canvas);
        canvas.restore();
    }
}
