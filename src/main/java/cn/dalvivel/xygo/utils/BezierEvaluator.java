/*
 * Moves an animated point along a quadratic Bezier curve that is fixed at construction, computing
 * x and y separately for each fraction.
 */
package cn.dalvivel.xygo.utils;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 自定义估值器：points[0]为起始点，points[1]为控制点，points[2]为结束点<br> *
 * 根据evaluate方法中的fraction变化，计算二次贝塞尔曲线上的点<br> *
 * Description : 抛物线
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {

	private PointF[] points;

	public BezierEvaluator(PointF... points) {
		// Exactly three points are required: start, control and end, in that order.
		if (points.length != 3) {
			throw new IllegalArgumentException("只演示三次方贝赛尔曲线");
		}
		this.points = points;
	}

	/**
	 * The animator's own start and end values are ignored; only the stored points shape the curve.
	 */
	@Override
	public PointF evaluate(float fraction, PointF start, PointF end) {
		PointF startPoint = points[0];
		PointF controlPoint = points[1];
		PointF endPoint = points[2];

		PointF curvePoint = new PointF();
		curvePoint.x = getValue(fraction, startPoint.x, controlPoint.x, endPoint.x);
		curvePoint.y = getValue(fraction, startPoint.y, controlPoint.y, endPoint.y);
		return curvePoint;
	}

	/**
	 * 贝塞尔
	 * B(t)=P0(1-t)^2 + 2tP1(1-t) + P2t^2, t∈[0,1]
	 * 这个方程里,P0P2为曲线上的点,P1为控制点
	 *
	 * @param t  0～1
	 * @param p0 起始点
	 * @param p1 控制点
	 * @param p2 终点
	 * @return
	 */
	private float getValue(float t, float p0, float p1, float p2) {
		// For t = 0.5 with p0 = 0, p1 = 10 and p2 = 20: 0*0.25 + 10*2*0.5*0.5 + 20*0.25 = 0 + 5 +
		// 5 = 10.
		return (float) (p0 * Math.pow((1 - t), 2) + p1 * 2 * t * Math.pow((1 - t), 1) + p2 * Math.pow(t, 2));
	}
}
