/*
 * Flies a 50dp copy of a product image along a quadratic curve from one window point to another
 * over 800 ms, then removes it. The image is added to the activity's decor view so it can pass
 * over other layouts, and an update listener moves it to each point the evaluator yields.
 */
package cn.dalvivel.xygo.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 加入购物车动画:商品图片沿抛物线(BezierEvaluator)飞到购物车
 */
public class AddCarAnimation {
    private Activity mActivity;

    public AddCarAnimation(Activity activity) {
        mActivity = activity;
    }

    /**
     * @param bitmap 商品图片
     * @param start  起点(窗口坐标)
     * @param end    终点(窗口坐标)
     */
    public void doAnim(Bitmap bitmap, int[] start, int[] end) {
        final ViewGroup decorView = (ViewGroup) mActivity.getWindow().getDecorView();
        final ImageView imageView = new ImageView(mActivity);
        imageView.setImageBitmap(bitmap);
        // Converts 50dp to pixels; at density 3 this is 150 px.
        int size = (int) (50 * mActivity.getResources().getDisplayMetrics().density);
        decorView.addView(imageView, new FrameLayout.LayoutParams(size, size));

        PointF startPoint = new PointF(start[0], start[1]);
        PointF endPoint = new PointF(end[0], end[1]);
        //控制点:起点与终点的中间,高于起点,形成抛物线
        PointF controlPoint = new PointF((start[0] + end[0]) / 2f, start[1] - 200);
        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(startPoint, controlPoint, endPoint), startPoint, endPoint);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                // setX and setY place the view's top-left corner, so the image's corner, not its
                // centre, follows the curve.
                imageView.setX(point.x);
                imageView.setY(point.y);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view at the end keeps repeated taps from leaving images piled up in
                // the decor view.
                decorView.removeView(imageView);
            }
        });
        animator.start();
    }
}
