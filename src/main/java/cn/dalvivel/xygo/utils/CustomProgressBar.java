/*
 * Draws a rounded bar: a grey full-width track and, over it, a filled part whose width is
 * curProgress divided by maxProgress. setCurProgress animates curProgress from its current value
 * to the target and redraws on each frame; setMaxProgress and setProgressColor redraw at once.
 */
package cn.dalvivel.xygo.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆角进度条:灰色底条上画出已售部分
 */
public class CustomProgressBar extends View {
    /**
     * With the default maximum of 100, progress reads as a percentage until setMaxProgress changes
     * it.
     */
    private int maxProgress = 100;
    private float curProgress;
    private Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rectF = new RectF();
    private ValueAnimator animator;

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint.setColor(Color.parseColor("#e5e5e5"));
        progressPaint.setColor(Color.RED);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    /**
     * @param curProgress 当前进度
     * @param duration    动画时长(毫秒)
     */
    public void setCurProgress(int curProgress, long duration) {
        // Cancelling the running animation first stops two animators writing curProgress at the
        // same time.
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the value being drawn now, so a call made mid-animation carries on from
        // there instead of jumping.
        animator = ValueAnimator.ofFloat(this.curProgress, curProgress);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                CustomProgressBar.this.curProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height as corner radius gives fully round ends.
        float radius = getHeight() / 2f;
        rectF.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rectF, radius, radius, bgPaint);
        // A zero or negative maximum skips the fill and avoids a division by zero.
        if (maxProgress > 0 && curProgress > 0) {
            // Clamps to full width: with max 100 and progress 40 on a 300 px bar the fill ends at
            // 120 px, and progress 150 still ends at 300.
            rectF.right = getWidth() * Math.min(curProgress / maxProgress, 1f);
            canvas.drawRoundRect(rectF, radius, radius, progressPaint);
        }
    }
}
