/*
 * Animates a RoundProgressBar's progress to a target value over 3000 ms through one shared
 * singleton. The singleton remembers only the most recently started animator, which is what
 * cancelAnimation stops. The ended flag is read and written only through its getter and setter;
 * the animation code never changes it.
 */
package com.daldetro.sp2p.util;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.daldetro.sp2p.widget.RoundProgressBar;

/**
 * 
 * 动画管理类
 *
 */
public class AnimatorManager {
	private AnimatorManager() {
	}

	private int DURATION = 3000;

	private final int PROGRESS_END = 100;
	protected boolean mAnimationHasEnded = true;
	//ProgressBar的动画
	private ObjectAnimator mProgressBarAnimator;
	private RoundProgressBar mHoloCircularProgressBar;

	/**
	 * The holder class creates the singleton the first time getInstance touches it, and class
	 * initialization makes that happen only once, even across threads.
	 */
	static class AnimatorManagerHolder {
		static AnimatorManager mediaManager = new AnimatorManager();
	}

	public static AnimatorManager getInstance() {
		return AnimatorManagerHolder.mediaManager;
	}

	/**
	 * 动画最终进度
	 * @param progressBar
	 * @param progressValue
	 */
	public void animate(final RoundProgressBar progressBar, float progressValue) {
		float progress = progressValue;

		animate(progressBar, progress, DURATION);
	}

	/**
	 * 设置动画
	 * @param progressBar
	 * @param progress
	 * @param duration
	 */
	private void animate(final RoundProgressBar progressBar, float progress, int duration) {
		// Given one value, ObjectAnimator reads its start point from the bar's progress getter and
		// animates to the target. Each call overwrites the field without cancelling the previous
		// animator, so cancelAnimation reaches only the latest one.
		mProgressBarAnimator = ObjectAnimator.ofFloat(progressBar, "progress", progress);
		mProgressBarAnimator.setDuration(duration);

		if (listener != null) {
			mProgressBarAnimator.addListener(listener);
		}

		// The update listener also pushes each animated value to setProgress directly.
		mProgressBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// 把动画当前值同步到进度条
				if (animation.getAnimatedValue() != null)
					progressBar.setProgress((Float) animation.getAnimatedValue());
			}
		});

		if (mProgressBarAnimator != null) {
			mProgressBarAnimator.start();
		}
	}

	private Animator.AnimatorListener listener = new Animator.AnimatorListener() {

		@Override
		public void onAnimationStart(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			animation.cancel();
		}

		@Override
		public void onAnimationCancel(Animator animation) {
			animation.end();
		}
	};

	public void setAnimationHasEnded(boolean isEnded) {
		mAnimationHasEnded = isEnded;
	}

	public boolean getAnimationHasEnded() {
		return mAnimationHasEnded;
	}

	/**
	 * 取消所有动画
	 */
	public void cancelAnimation() {
		if (mProgressBarAnimator != null) {
			mProgressBarAnimator.cancel();
		}
	}
}
