/*
 * Lists official notices and opens one when tapped. initValue requests notices with notice_type 1,
 * and onCallbackFromThread parses the reply with BigHistoryResponse and binds it via
 * ComNoticeAdapter. A tapped row's clickUrl is then opened in WebActivity. The parsed response is
 * kept in a field because onItemClick reads the same list the adapter shows. The back button
 * starts MainActivity with a page extra rather than going back.
 */
package com.daldetro.sp2p.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.main.MainActivity;
import com.daldetro.sp2p.activity.main.WebActivity;
import com.daldetro.sp2p.activity.more.adapter.ComNoticeAdapter;
import com.daldetro.sp2p.activity.more.control.BigHistoryResponse;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.LogUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.widget.TopBar;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshListView;

/**
 * @ClassName: ComNoticeActivity
 * @Description: 公司公告页面
 */
public class ComNoticeActivity extends BaseActivity implements TopBar.OnLeftLayoutListener,
		AdapterView.OnItemClickListener {
	private TopBar mNotice_top_bar;
	private PullToRefreshListView mListView;
	private View noNetView;
	/**
	 * Last parsed response, shared by the callback that fills the list and the click handler that
	 * turns a row into its URL.
	 */
	private BigHistoryResponse mBigHistoryResponse;

	@Override
	public Activity initContext() {
		return this;
	}

	@Override
	public void init() {

	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_notice_list);
	}

	@Override
	public void initView() {
		mNotice_top_bar = (TopBar) findViewById(R.id.notice_top_bar);
		mListView = (PullToRefreshListView) findViewById(R.id.notice_listView);
		// Pull gestures are off, so reloads come only from initValue and haveNetView.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
	public void initListener() {
		mNotice_top_bar.setonTopbarLeftLayoutListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void initValue() {
		mNotice_top_bar.setTopbarTitle("官方公告");
		//获取公司公告列表数据
		getNoticeListViewData();
		
	}

	

	
	/**
	*@Title: noNetView 
	*@Description: 设置没有网络页面及对象，公司公告列表页
	*@return void  
	*@throws
	 */
	@Override
	public void noNetView() {
		// A new error view is created on every failure and replaces the field.
		noNetView = createNoNetView("请求失败，请检查您的网络！");
		mListView.setEmptyView(noNetView);
	}

	

	@Override
	public void haveNetView() {
		// Removes the error view if one exists, then requests again even when no failure was
		// shown.
		if (noNetView != null) {
			mListView.removeNoDataViews(noNetView);
		}
		getNoticeListViewData();
	}

	@Override
	public void onCallbackFromThread(String resultJson, int resultCode) {
		// resultCode is not checked, so every callback is parsed as a notice list.
		mBigHistoryResponse = new BigHistoryResponse();
		mBigHistoryResponse.parseResponse(resultJson);
		if (StateCode.dealCode(mBigHistoryResponse, context, -1)) {
			// A null or empty list binds no adapter and sets no no-data view, so the list keeps
			// whatever empty view it already had.
			if (mBigHistoryResponse.mBigHistoryList != null
					&& mBigHistoryResponse.mBigHistoryList.size() > 0) {
				ComNoticeAdapter mComNoticeAdapter = new ComNoticeAdapter(
						ComNoticeActivity.this,
						mBigHistoryResponse.mBigHistoryList);
				mListView.setAdapter(mComNoticeAdapter);
			}
		}
		LogUtil.e(">>>>>>>>>resultJson:" + resultJson + "resultCode:" + resultCode);

	}
	/**
	*@Title: getNoticeListViewData 
	*@Description: 获取公司公告列表页数据请求
	*@return void  
	*@throws
	 */
	private void getNoticeListViewData() {
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		ps.addBody("client_type", "2");
		// notice_type 1 selects these notices. The milestone screen sends 3 to the same endpoint.
		ps.addBody("notice_type", "1");
		httpsRequest(Constants.BASE_URL + "/app/v4_0_0/getNyNotice.c", ps.toString(),
				true, "", Constants.CODE_DISCOVER_NOTICE_LIST);

	}

	/**
	 * 点击返回Button，界面跳转至主页面
	 */
	@Override
	public void onLeftClick() {
		// 处理标题左边点击事件
		Intent mComNIntent = new Intent();
		// The extra named page, with value 3, is handed to MainActivity.
		mComNIntent.putExtra("page", 3);
		mComNIntent.setClass(context, MainActivity.class);
		startActivity(mComNIntent);
	}
	/**
	*@Title: onItemClick 
	*@Description: 公司公告列表中某一条公告的跳转方法
	*@param parent
	*@param view
	*@param position
	*@param id  
	*@return void  
	*@throws
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is shifted down by one before indexing, so tapping position 1 opens the
		// first notice's clickUrl.
		if (mBigHistoryResponse.mBigHistoryList != null
				&& mBigHistoryResponse.mBigHistoryList.size() > 0) {
			//跳入公告详情页的另一个界面
			Intent bannerIntent = new Intent();
			bannerIntent.putExtra("web_url",
					mBigHistoryResponse.mBigHistoryList.get(position - 1).clickUrl);
			// An empty title is passed, so this screen gives WebActivity no heading text.
			bannerIntent.putExtra("web_title", "");
			bannerIntent.setClass(context, WebActivity.class);
			startActivity(bannerIntent);
		}

	}

}
