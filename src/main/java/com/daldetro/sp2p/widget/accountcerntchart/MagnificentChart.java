/*
 * Draws a ring chart. onDraw lays the items out as pie wedges, clockwise from twelve o'clock, each
 * sized by its value against maxValue. It then covers the middle with a white circle of 60% of the
 * radius. setChartItemsList swaps the list and runs a 600 ms animator that scales every sweep by
 * animationState from 0 to 1, redrawing on each frame. setMaxValue only redraws.
 */
package com.daldetro.sp2p.widget.accountcerntchart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 资产分析饼图：每块的角度为 value / maxValue * 360，从12点钟方向顺时针画。
 * 中间挖空成圆环（用白色填充）。
 */
public class MagnificentChart extends View {

	/**
	 * Held by reference and read again on every draw, so changes made to the caller's list show up
	 * on the next redraw.
	 */
	private List<MagnificentChartItem> chartItemsList = new ArrayList<MagnificentChartItem>();
	/**
	 * Divisor for every sweep; at 0 or below no wedges are drawn, only the white centre.
	 */
	private int maxValue = 100;

	// 动画进度 0..1
	private float animationState = 1f;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	public MagnificentChart(Context context) {
		this(context, null);
	}

	public MagnificentChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		invalidate();
	}

	public void setChartItemsList(List<MagnificentChartItem> chartItemsList) {
		this.chartItemsList = chartItemsList;
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(600);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				animationState = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// The smaller of the padded width and height is the diameter, and the circle is centred in
		// the padded area.
		float size = Math.min(width, height);
		if (size <= 0) {
			return;
		}
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		float radius = size / 2f;

		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		if (maxValue > 0 && chartItemsList != null) {
			float startAngle = -90f;
			for (MagnificentChartItem item : chartItemsList) {
				// Example: value 25, maxValue 100 and animationState 0.5 give 360 * 25 / 100 * 0.5
				// = 45 degrees.
				float sweep = 360f * item.value / maxValue * animationState;
				paint.setColor(item.color);
				// useCenter true draws full wedges to the centre; the white circle drawn
				// afterwards hollows them into a ring.
				canvas.drawArc(oval, startAngle, sweep, true, paint);
				startAngle += sweep;
			}
		}

		// Drawn after the wedges so it covers the inner part of each one.
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, cy, radius * 0.6f, paint);
	}
}
