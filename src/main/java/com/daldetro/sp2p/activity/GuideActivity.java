/*
 * Shows a four-page introductory pager in which each page's image and two captions are taken by
 * position from parallel arrays. An inline PagerAdapter builds the pages and tags each view with
 * its position. The page-change listener later finds the selected page by that tag and updates
 * that page's own indicator dots. Leaving through either button on a page stores config_firstLogin
 * as false, opens MainActivity and finishes this activity. The BaseActivity callbacks are left
 * empty, so onCreate does all the setup.
 */
package com.daldetro.sp2p.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.main.MainActivity;
import com.daldetro.sp2p.base.BaseActivity;

public class GuideActivity extends BaseActivity {

	/**
	 * These view fields are overwritten each time instantiateItem builds a page, so they refer to
	 * the most recently built page, which is not necessarily the visible one.
	 */
	private ImageView guide_imag;// 背景图片
	private TextView guide_jumphint_tx;//跳过
	private TextView smalltip_tx;//小提示
	private TextView bigtip_tx;//大提示
	private Button to_main_btn;//进入首页

	/**
	 * Reassigned by both instantiateItem and onPageSelected; only onPageSelected reads them, after
	 * looking up the selected page by its tag.
	 */
	private ImageView indictor_point1;
	private ImageView indictor_point2;
	private ImageView indictor_point3;
	private ImageView indictor_point4;
	private View indictor_layout;
	/**
	 * The three arrays are indexed by page position and must have the same length, because
	 * getCount returns guideimag.length; an extra image without matching tips would throw
	 * ArrayIndexOutOfBoundsException in instantiateItem.
	 */
	int[] guideimag = { R.drawable.guide_1,
			R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4 };
	String[] littleTip = { "银行资金存管 ", "专业风控团队", "小额分散出借 ", "小小的承诺" };
	String[] bigTip = { "资金安全透明", "债权真实可控", "有效降低风险", "稳稳的幸福" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guild_layout);
		final LayoutInflater inflter = LayoutInflater.from(this);
		final ViewPager guide_vp = (ViewPager) findViewById(R.id.guide_vp);
		guide_vp.setAdapter(new PagerAdapter() {
			@Override
			public Object instantiateItem(ViewGroup container, int position) {

				// Inflated without a parent; it is added to the container by hand before being
				// returned.
				View view = inflter.inflate(R.layout.guide_item, null);
				// The Integer tag lets onPageSelected find this page with findViewWithTag(index).
				view.setTag(position);
				guide_jumphint_tx = (TextView) view
						.findViewById(R.id.guide_jumphint_tx);
				smalltip_tx = (TextView) view.findViewById(R.id.smalltip_tx);
				bigtip_tx = (TextView) view.findViewById(R.id.bigtip_tx);
				to_main_btn = (Button) view.findViewById(R.id.to_main_btn);
				guide_imag = (ImageView) view.findViewById(R.id.guide_imag);
				to_main_btn = (Button) view.findViewById(R.id.to_main_btn);

				indictor_point1 = (ImageView) view
						.findViewById(R.id.indictor_point1);
				indictor_point2 = (ImageView) view
						.findViewById(R.id.indictor_point2);
				indictor_point3 = (ImageView) view
						.findViewById(R.id.indictor_point3);
				indictor_point4 = (ImageView) view
						.findViewById(R.id.indictor_point4);
				indictor_layout = view.findViewById(R.id.indictor_layout);

				guide_imag.setImageResource(guideimag[position]);
				smalltip_tx.setText(littleTip[position]);
				bigtip_tx.setText(bigTip[position]);
				// On the last page (position 3) the text commented 跳过 is hidden and to_main_btn is
				// shown; on other pages both keep the visibility set in the layout.
				if (position == 3) {
					guide_jumphint_tx.setVisibility(View.GONE);
					to_main_btn.setVisibility(View.VISIBLE);
				}
				// Both listeners do the same thing: clear the first-login flag, start
				// MainActivity, then finish so that going back does not return to the guide.
				guide_jumphint_tx.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						preferenceUtils
								.putBoolean("config_firstLogin", false);
						startActivity(new Intent(GuideActivity.this,
								MainActivity.class));
						finish();

					}
				});
				to_main_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						preferenceUtils
								.putBoolean("config_firstLogin", false);
						startActivity(new Intent(GuideActivity.this,
								MainActivity.class));
						finish();

					}
				});
				// The page must be added to the container and returned; isViewFromObject compares
				// by identity, which pairs each page view with the object returned here.
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// 子视图的下标与页码不一定一致，直接移除该页视图
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {

				return view == object;
			}

			@Override
			public int getCount() {
				return guideimag.length;
			}
		});
		guide_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				// Null when the selected page has not been instantiated; the indicator is then
				// left unchanged.
				View page = guide_vp.findViewWithTag(index);
				if (page == null) {
					return;
				}
				indictor_point1 = (ImageView) page.findViewById(R.id.indictor_point1);
				indictor_point2 = (ImageView) page.findViewById(R.id.indictor_point2);
				indictor_point3 = (ImageView) page.findViewById(R.id.indictor_point3);
				indictor_point4 = (ImageView) page.findViewById(R.id.indictor_point4);
				indictor_layout = page.findViewById(R.id.indictor_layout);
				// Each page carries its own indicator row, so only the selected page's row is
				// updated. For index 0 to 2 the matching dot gets guide_woniu and the others
				// guide_point; for example, index 1 marks the second dot. On index 3 the whole row
				// is hidden.
				switch (index) {
				case 0:
					indictor_layout.setVisibility(View.VISIBLE);
					indictor_point1.setImageResource(R.drawable.guide_woniu);
					indictor_point2.setImageResource(R.drawable.guide_point);
					indictor_point3.setImageResource(R.drawable.guide_point);
					indictor_point4.setImageResource(R.drawable.guide_point);
					break;
				case 1:
					indictor_layout.setVisibility(View.VISIBLE);
					indictor_point1.setImageResource(R.drawable.guide_point);
					indictor_point2.setImageResource(R.drawable.guide_woniu);
					indictor_point3.setImageResource(R.drawable.guide_point);
					indictor_point4.setImageResource(R.drawable.guide_point);
					break;
				case 2:
					indictor_layout.setVisibility(View.VISIBLE);
					indictor_point1.setImageResource(R.drawable.guide_point);
					indictor_point2.setImageResource(R.drawable.guide_point);
					indictor_point3.setImageResource(R.drawable.guide_woniu);
					indictor_point4.setImageResource(R.drawable.guide_point);
					break;
				case 3:
					indictor_layout.setVisibility(View.GONE);
					break;
				default:
					break;
				}

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// 页面状态改变

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// 页面滚动

			}

		});
	}

	@Override
	public void initLayout() {
		
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initListener() {
		
	}

	@Override
	public void initValue() {
		
	}

	@Override
	public void onCallbackFromThread(String string, int tag) {
		
	}

	@Override
	public Activity initContext() {
		return this;
	}

	@Override
	public void init() {

	}

	@Override
	public void haveNetView() {

	}

	@Override
	public void noNetView() {

	}

}
