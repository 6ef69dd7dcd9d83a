// Stand-in for Lottie's LottieDrawable: draws a placeholder circle that grows with the animation's progress.
package com.airbnb.lottie;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.airbnb.lottie.utils.LottieValueAnimator;

/**
 * Unlike Lottie, which renders the composition's layers, this stub draws a circle: 200x100 bounds
 * at fraction 0.5 give radius 50 * 0.5 = 25.
 */
public class LottieDrawable extends Drawable {

    /** The animator that drives the progress. */
    final LottieValueAnimator animator = new LottieValueAnimator();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LottieDrawable() {
        paint.setColor(0xFF43A047);
        animator.addUpdateListener(animation -> invalidateSelf());
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f * animator.getAnimatedFraction();
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
