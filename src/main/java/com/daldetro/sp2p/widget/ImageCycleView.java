/*
 * Shows banners in a ViewPager whose adapter reads mInfoList directly, with one dot per banner in
 * mGroup, recoloured from onPageSelected. Auto-paging goes through the shared SingletonBannerArg
 * runnable: startImageCycle takes it off whichever handler last owned it and posts it on this
 * view's handler, while mCycleCallback advances one page and reposts it. Callers set data with
 * setImageResources, then start the cycle, and stop it with pushImageCycle.
 */
package com.daldetro.sp2p.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.bean.main.BannerInfoVO;
import com.daldetro.sp2p.util.DeviceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 广告轮播：用ViewPager显示banner图片（ImageLoader加载picUrl），定时切换，点击回调ImageCycleViewListener。
 * 定时用SingletonBannerArg：同一时间只有最后startImageCycle的那个轮播在转。
 */
public class ImageCycleView extends FrameLayout {

	/** 切换间隔 */
	private static final long CYCLE_DELAY = 3000;

	private RelativeLayout mBannerLayout;
	private ViewPager mViewPager;
	private LinearLayout mGroup;
	private ArrayList<BannerInfoVO> mInfoList = new ArrayList<BannerInfoVO>();
	private ImageCycleViewListener mListener;
	private BannerAdapter mAdapter;
	private Handler mHandler = new Handler();

	/** 轮到下一张 */
	private SingletonBannerArg.RunCallback mCycleCallback = new SingletonBannerArg.RunCallback() {
		@Override
		public void run() {
			// With zero or one banner there is nothing to page to, but the post below still runs
			// so the loop survives new data.
			if (mInfoList.size() > 1) {
				// The modulo wraps the last page back to the first: with 3 banners, page 2 goes to
				// page 0.
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mInfoList.size(), true);
			}
			// Reposting keeps the timer going; the loop ends only when removeCallbacks takes the
			// runnable off this handler.
			mHandler.postDelayed(SingletonBannerArg.getInstance(), CYCLE_DELAY);
		}
	};

	/** 广告点击的回调 */
	public interface ImageCycleViewListener {
		void onImageClick(BannerInfoVO info, int postion, View imageView);
	}

	public ImageCycleView(Context context) {
		this(context, null);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_banner_content, this, true);
		mBannerLayout = (RelativeLayout) findViewById(R.id.ad_rl);
		mViewPager = (ViewPager) findViewById(R.id.pager_banner);
		mGroup = (LinearLayout) findViewById(R.id.viewGroup);
		mAdapter = new BannerAdapter();
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndicator(position);
			}
		});
	}

	/** 图片加载出来之前显示的背景 */
	public void setImageCycleViewBg(int resId) {
		mBannerLayout.setBackgroundResource(resId);
	}

	/** 设置要显示的广告 */
	public void setImageResources(ArrayList<BannerInfoVO> infoList, ImageCycleViewListener listener) {
		mListener = listener;
		// The caller's list is kept by reference, and a null list becomes an empty one so the
		// adapter can always call size().
		mInfoList = infoList == null ? new ArrayList<BannerInfoVO>() : infoList;
		mAdapter.notifyDataSetChanged();
		// Dots are 6 dp squares with 3 dp margin on each side, so their centres sit 12 dp apart.
		int dotSize = DeviceUtil.dip2px(getContext(), 6);
		mGroup.removeAllViews();
		// A single banner gets no dots, and updateIndicator then has no children to colour.
		if (mInfoList.size() > 1) {
			for (int i = 0; i < mInfoList.size(); i++) {
				View dot = new View(getContext());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
				lp.leftMargin = dotSize / 2;
				lp.rightMargin = dotSize / 2;
				mGroup.addView(dot, lp);
			}
		}
		// The indicator is set directly because moving to page 0 may not trigger onPageSelected
		// when the pager is already there.
		mViewPager.setCurrentItem(0, false);
		updateIndicator(0);
	}

	/** 开始轮播 */
	public void startImageCycle() {
		SingletonBannerArg arg = SingletonBannerArg.getInstance();
		Handler old = SingletonBannerArg.getHandler();
		// Removing the pending run from the previous owner's handler, possibly another banner's,
		// keeps only one cycle scheduled.
		if (old != null) {
			old.removeCallbacks(arg);
		}
		// Recording this handler as owner is what pushImageCycle checks later.
		SingletonBannerArg.setHandler(mHandler);
		arg.setRunCallback(mCycleCallback);
		// Calling start twice only reschedules, since any pending post was removed above.
		mHandler.postDelayed(arg, CYCLE_DELAY);
	}

	/** 停止轮播 */
	public void pushImageCycle() {
		// Only the current owner cancels, so a view stopping after another banner started leaves
		// the newer cycle running.
		if (SingletonBannerArg.getHandler() == mHandler) {
			mHandler.removeCallbacks(SingletonBannerArg.getInstance());
		}
	}

	/** 当前页的指示点为白色，其余为灰色 */
	private void updateIndicator(int position) {
		for (int i = 0; i < mGroup.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			// Opaque white marks the current page; the others are grey at half alpha (0x80).
			dot.setColor(i == position ? 0xffffffff : 0x80999999);
			mGroup.getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mInfoList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// 数据换了，全部重建
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// The click listener captures this item's info and position at creation; because
			// getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds every page, so
			// these never go stale.
			final BannerInfoVO info = mInfoList.get(position);
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onImageClick(info, position, v);
					}
				}
			});
			// The ImageView is both the page view and the key returned to the pager, which is why
			// isViewFromObject compares by identity and destroyItem can cast it back.
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// displayImage loads asynchronously through the shared ImageLoader, so the page
			// appears before its picture.
			ImageLoader.getInstance().displayImage(info.picUrl, imageView, MyApp.imageOptions);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
