package com.daldetro.sp2p.widget.accountcerntchart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.daldetro.sp2p.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 资产分析饼图：每块的角度为 value / maxValue * 360，从12点钟方向顺时针画。
 * round 为 true 时中间挖空成圆环（用 background 颜色填充），shadow 为 true 时在下面画一圈阴影。
 */
public class MagnificentChart extends View {

	private List<MagnificentChartItem> chartItemsList = new ArrayList<MagnificentChartItem>();
	private int maxValue = 100;

	private boolean isAnimation;
	private boolean isRound;
	private boolean isShadow;
	private int shadowColor;
	private int backgroundColor;

	// 动画进度 0..1
	private float animationState = 1f;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	public MagnificentChart(Context context) {
		this(context, null);
	}

	public MagnificentChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MagnificentChart);
		isAnimation = a.getBoolean(R.styleable.MagnificentChart_animation, true);
		isRound = a.getBoolean(R.styleable.MagnificentChart_round, true);
		isShadow = a.getBoolean(R.styleable.MagnificentChart_shadow, false);
		shadowColor = a.getColor(R.styleable.MagnificentChart_shadowColor, Color.rgb(0xdd, 0xdd, 0xdd));
		backgroundColor = a.getColor(R.styleable.MagnificentChart_background, Color.WHITE);
		a.recycle();
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		invalidate();
	}

	public void setChartItemsList(List<MagnificentChartItem> chartItemsList) {
		this.chartItemsList = chartItemsList;
		if (isAnimation) {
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
		} else {
			animationState = 1f;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		float size = Math.min(width, height);
		if (size <= 0) {
			return;
		}
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		float shadowSize = isShadow ? size * 0.03f : 0;
		float radius = size / 2f - shadowSize;

		if (isShadow) {
			paint.setColor(shadowColor);
			canvas.drawCircle(cx, cy + shadowSize, radius, paint);
		}

		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		if (maxValue > 0 && chartItemsList != null) {
			float startAngle = -90f;
			for (MagnificentChartItem item : chartItemsList) {
				float sweep = 360f * item.value / maxValue * animationState;
				paint.setColor(item.color);
				canvas.drawArc(oval, startAngle, sweep, true, paint);
				startAngle += sweep;
			}
		}

		if (isRound) {
			paint.setColor(backgroundColor);
			canvas.drawCircle(cx, cy, radius * 0.6f, paint);
		}
	}
}
