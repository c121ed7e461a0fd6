/*
 * ListView with a hidden header and footer that the user reveals by dragging down or up; the drag
 * drives a small state machine that ends in the onDownPullRefresh or onLoadingMore callback. Both
 * extra views are hidden by a negative top padding equal to their measured height. onTouchEvent
 * resizes that padding as the finger moves, switches currentState between the pull, release and
 * refreshing values, and relabels the views. onScroll records the visible range that decides
 * whether the list is at its top or bottom. setOnScrollContainerListener must be called before
 * setAdapter and before any upward drag. hideHeaderView or hideFooterView resets the view after
 * loading.
 */
package com.daldetro.sp2p.widget.plan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldetro.sp2p.R;

import java.text.SimpleDateFormat;

public class UpRefreshListView extends ListView implements AbsListView.OnScrollListener {

	private static final String TAG = "RefreshListView";

	// -----------------------------头部的View------------------------------

	private TextView tvState;

	private Animation upAnimation; // 向上的箭头动画

	private Animation downAnimation; // 向下的箭头动画

	private Animation alphaAnimationShow; // 箭头和进度条的由亦变显的动画

	private Animation alphaAnimationHide; // 箭头和进度条的由显变亦的动画

	private View headerView;

	private int headerViewHeight;

	private int firstVisibleItemPosition; // 第一个可见条目的位置

	/**
	 * Total count from onScroll, which includes the header and footer views.
	 */
	private int totalItemCountPosition; // 总条数

	private int mVisibileItemCount; // 屏幕可见条目的数量

	// 默认状态
	private final int DOWN_PULL_REFRESH = 0;

	// 松开刷新
	private final int RELEASE_REFRESH = 1;

	// 刷新中
	private final int REFRESHING = 2;

	// ---------------------------加载更多的View---------------------------
	private final int UP_PULL_REFRESH = 3;
	private View footerView;
	private int footerViewHeight;
	private TextView refresh_foot_content;
	private ProgressBar refresh_foot_progress;

	/**
	 * A single field serves both header and footer, so whichever drag is active owns it, and
	 * either hide method resets it.
	 */
	private int currentState = DOWN_PULL_REFRESH;

	/**
	 * Y position of the last ACTION_DOWN; move distances are measured from it.
	 */
	private int downY;

	private boolean isScrollToBottom;
	private boolean isLoadingMore = false;

	public UpRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeaderView(); // 初始化头部的布局
		initFooterView(); // 初始化尾部的布局
		this.setOnScrollListener(this);
	}

	private void initHeaderView() {
		headerView = View.inflate(getContext(), R.layout.refresh_head_view, null);
		tvState = (TextView) headerView.findViewById(R.id.refresh_head_content);
		// measure(0, 0) passes UNSPECIFIED specs, giving the natural height without a parent; a
		// negative padding of that size then pushes the view fully out of sight.
		headerView.measure(0, 0);
		headerViewHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -headerViewHeight, 0, 0); // 初始化状态，隐藏头部的View
		this.addHeaderView(headerView); // 添加头布局
		initAnimation();

	}

	private void initFooterView() {
		footerView = View.inflate(getContext(), R.layout.refresh_foot_view, null);
		refresh_foot_progress = (ProgressBar) footerView.findViewById(R.id.refresh_foot_progress);
		refresh_foot_content = (TextView) footerView.findViewById(R.id.refresh_foot_content);
		footerView.measure(0, 0);
		footerViewHeight = footerView.getMeasuredHeight();
		footerView.setPadding(0, -footerViewHeight, 0, 0); // 初始化状态，隐藏尾布局
		this.addFooterView(footerView); // 添加尾布局

	}

	// 获取最近的更新时间
	private String getLastUpdateTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(System.currentTimeMillis());
	}

	// 初始化动画
	private void initAnimation() {
		// 箭头向上的动画
		upAnimation = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		upAnimation.setDuration(500);
		upAnimation.setFillAfter(true);

		// 箭头向下的动画
		downAnimation = new RotateAnimation(-180f, -360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		downAnimation.setDuration(500);
		downAnimation.setFillAfter(true);

		// 由亦变显的动画
		alphaAnimationShow = new AlphaAnimation(0f, 100f);
		alphaAnimationShow.setDuration(2000);
		alphaAnimationShow.setFillAfter(true);

		// 由显变亦的动画
		alphaAnimationHide = new AlphaAnimation(100f, 0f);
		alphaAnimationHide.setDuration(2000);
		alphaAnimationHide.setFillAfter(true);

		// Attached to the footer progress bar in refreshFooterView, so it must be loaded before
		// any footer refresh.
		circleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate360);
	}

	/**
	 * Start point (x1, y1) and latest point (x2, y2) of the gesture; only the vertical difference
	 * picks the direction.
	 */
	private float x1;
	private float x2;
	private float y1;
	private float y2;
	private Animation circleAnimation;
	private OnScrollContainerListener mContainerListener;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean isClickableFlag = true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x1 = ev.getX();
			y1 = ev.getY();
			downY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			x2 = ev.getX();
			y2 = ev.getY();

			// On release, an upward gesture that reached RELEASE_REFRESH shows the whole footer,
			// enters REFRESHING and asks for more data; one still in UP_PULL_REFRESH hides the
			// footer again.
			if (y1 - y2 > 0) { // 上啦加载
				if (currentState == RELEASE_REFRESH) {
					footerView.setPadding(0, 0, 0, 0);
					currentState = REFRESHING;
					refreshFooterView();

					if (mOnRefershListener != null)
						mOnRefershListener.onLoadingMore();
				} else if (currentState == UP_PULL_REFRESH) {
					footerView.setPadding(0, -footerViewHeight, 0, 0);
				}

			} else if (y2 - y1 > 0) { // 下啦刷新
				// Mirrors the footer case for the header, calling onDownPullRefresh instead.
				if (currentState == RELEASE_REFRESH) {
					headerView.setPadding(0, 0, 0, 0);
					currentState = REFRESHING;
					refreshHeaderView();

					if (mOnRefershListener != null)
						mOnRefershListener.onDownPullRefresh();
				} else if (currentState == DOWN_PULL_REFRESH) {
					headerView.setPadding(0, -headerViewHeight, 0, 0);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// While loading is running, moves skip the pull logic and go straight to ListView.
			if (currentState != REFRESHING) {
				x2 = ev.getX();
				y2 = ev.getY();
			} else {
				return super.onTouchEvent(ev);
			}

			if (y1 - y2 > 0) {// 上啦加载
				// Fires on every upward move event, not once per gesture.
				mContainerListener.onChageContainer();
				if (currentState != RELEASE_REFRESH && currentState != REFRESHING) {
					currentState = UP_PULL_REFRESH;
				}
				int moveY = (int) ev.getY();
				int diffY = moveY - downY;
				// diffY is negative when dragging up: with a footer height of 80, a 100 px drag
				// gives -100+80=-20, which crosses zero and arms RELEASE_REFRESH, and the footer's
				// top padding becomes 20.
				int paddingBottom = diffY + footerViewHeight;
				// Acts only while the last index, which is the footer's because the total counts
				// it, is the last visible position.
				if (-footerViewHeight < paddingBottom && totalItemCountPosition - 1 == getLastVisiblePosition()) {
					// 在不等于临界点的时候设置
					if (paddingBottom < 0 && currentState == UP_PULL_REFRESH) {
						currentState = RELEASE_REFRESH;
						refreshFooterView();
					} else if (paddingBottom > 0 && currentState == RELEASE_REFRESH) {
						currentState = UP_PULL_REFRESH;
						refreshFooterView();
					}
					footerView.setPadding(0, -paddingBottom, 0, 0);
				}

			} else if (y2 - y1 > 0) { // 下啦刷新
				if (currentState != RELEASE_REFRESH && currentState != REFRESHING) {
					currentState = DOWN_PULL_REFRESH;
				}

				// 获取移动的逻辑
				int moveY = (int) ev.getY(); // 获取移动到的Y轴坐标
				// Halving makes the header follow at half the finger's speed; with a header height
				// of 120, the drag must exceed 240 px before paddingTop passes 0 and the state
				// becomes RELEASE_REFRESH.
				int diffY = (moveY - downY) / 2; // 获取手指移动的距离
				int paddingTop = -headerViewHeight + diffY; // 实时改变paddingTop的距离
				// Top case: the first row is at position 0 and the header is not fully hidden.
				if (firstVisibleItemPosition == 0 && -headerViewHeight < paddingTop) {
					if (paddingTop > 0 && currentState == DOWN_PULL_REFRESH) {
						currentState = RELEASE_REFRESH;
						refreshHeaderView();
					} else if (paddingTop < 0 && currentState == RELEASE_REFRESH) {
						currentState = DOWN_PULL_REFRESH;
						refreshHeaderView();
					}
					headerView.setPadding(0, paddingTop, 0, 0); // 设置paddingTop
				} else if (totalItemCountPosition - mVisibileItemCount < firstVisibleItemPosition) { // 滚动到最底部的逻辑
					if (paddingTop > 0 && currentState == DOWN_PULL_REFRESH) {
						currentState = RELEASE_REFRESH;
						refreshHeaderView();
					} else if (paddingTop < 0 && currentState == RELEASE_REFRESH) {
						currentState = DOWN_PULL_REFRESH;
						refreshHeaderView();
					}
					headerView.setPadding(0, paddingTop, 0, 0); // 设置paddingTop
				} else {
					// Otherwise a downward drag scrolls back to the top; the event is consumed
					// below, so ListView does not follow the finger.
					this.smoothScrollToPosition(0);
				}
				// 下拉时自己消费事件，不交给父类处理
				return isClickableFlag;
			}
			break;
		}

		// Reached for ACTION_DOWN, ACTION_UP, upward moves, moves with no vertical change and any
		// other action, so ListView scrolls normally.
		isClickableFlag = super.onTouchEvent(ev);
		return isClickableFlag;
	}

	// 刷新头部的UI
	private void refreshHeaderView() {
		switch (currentState) {
		case DOWN_PULL_REFRESH: // 下拉刷新状态
			tvState.setText("继续下拉回到顶部");
			break;
		case RELEASE_REFRESH: // 释放刷新状态
			tvState.setText("释放回到顶部");
			break;
		case REFRESHING: // 刷新中状态
			tvState.setText("下拉回到顶部");
			break;
		}
	}

	// 刷新尾部的UI
	private void refreshFooterView() {
		// The progress bar is shown and given the rotation for every state, including
		// UP_PULL_REFRESH.
		refresh_foot_progress.setVisibility(VISIBLE);
		refresh_foot_progress.setAnimation(circleAnimation);
		switch (currentState) {
		case RELEASE_REFRESH:
			refresh_foot_content.setText("松开立即加载");
			break;
		case REFRESHING:
			refresh_foot_content.setText("正在加载");
			break;
		case UP_PULL_REFRESH:
			refresh_foot_content.setText("上拉可以加载");
			break;
		}
	}

	// 滑动状态改变时调用
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	// 滑动的时候调用
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Cached for onTouchEvent; the values change only when the next scroll callback arrives.
		firstVisibleItemPosition = firstVisibleItem; // 获取第一个可见条目的位置
		totalItemCountPosition = totalItemCount; // 获取总条数
		mVisibileItemCount = visibleItemCount; // 计算屏幕所显示的条数

	}

	private OnRefreshListener mOnRefershListener;

	// 设置刷新的监听回调
	public void setOnRefreshListener(OnRefreshListener onRefershListener) {
		this.mOnRefershListener = onRefershListener;
	}

	// 刷新的回调接口
	public interface OnRefreshListener {
		public void onDownPullRefresh(); // 获取当前最新的数据加载到数据集合上

		public void onLoadingMore(); // 开始加载更多的数据加载到数据集合上
	}

	public interface OnScrollContainerListener {

		/** 改变滚动容器的消费事件 */
		public void onChageContainer();

	}

	public void setOnScrollContainerListener(OnScrollContainerListener containerListener) {
		this.mContainerListener = containerListener;
	}

	// 隐藏头部信息
	public void hideHeaderView() {
		// Resetting the shared state also ends any pending footer state.
		headerView.clearAnimation();
		headerView.setPadding(0, -headerViewHeight, 0, 0);
		tvState.setText("下拉回到顶部");
		currentState = DOWN_PULL_REFRESH;
	}

	// 隐藏尾部信息
	public void hideFooterView() {
		refresh_foot_progress.clearAnimation();
		footerView.setPadding(0, -footerViewHeight, 0, 0);
		refresh_foot_content.setText("上拉可以加载");
		currentState = DOWN_PULL_REFRESH;
		isLoadingMore = false;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Runs before the reset, so mContainerListener must already be set; hiding both views
		// restores their negative paddings and the default state for the new data.
		mContainerListener.onChageContainer();
		hideFooterView();
		hideHeaderView();
	}

}
