/*
 * Drives the home screen: it requests the home payload from the server, parses it into a
 * MainPacksResponse and fills the banner carousel, recommended products, product-type grid,
 * newcomer offer and activity image. Requests go out through httpsRequest and come back in
 * onCallbackFromThread, keyed by result code. isRefreshBanner is set by whichever request was
 * issued last and decides whether the banner is rebuilt when the reply arrives. A successful
 * payload is also cached as raw JSON in preferences and replayed when the server answers with code
 * 500. Lifecycle callbacks drive auto-refresh: onStop records when the app went to background, and
 * onStart asks UserSpUtil whether enough time has passed to reload.
 */
package com.daldetro.sp2p.activity.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.info.BuyProductActivity;
import com.daldetro.sp2p.activity.info.ProductionListActivity;
import com.daldetro.sp2p.activity.info.adapter.HomeProductTypeAdapter;
import com.daldetro.sp2p.activity.main.WebActivity;
import com.daldetro.sp2p.activity.main.control.MainPacksResponse;
import com.daldetro.sp2p.base.BaseFragment;
import com.daldetro.sp2p.bean.main.BannerInfoVO;
import com.daldetro.sp2p.bean.main.MultiBidIndex;
import com.daldetro.sp2p.bean.main.PackForNewer;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.net.utils.CheckNetWorkUtil;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DeviceUtil;
import com.daldetro.sp2p.util.LogUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.util.preferutil.PreferenceUtils;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;
import com.daldetro.sp2p.widget.ImageCycleView;
import com.daldetro.sp2p.widget.home.MeasureGridView;
import com.daldetro.sp2p.widget.home.RecommendProductionLinerLayout;
import com.daldetro.sp2p.widget.pulltorefresh.OverPullScrollView;
import com.daldetro.sp2p.widget.pulltorefresh.OverScrollView;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: This is Home fragment<br>
 */
public class HomeFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<OverScrollView>,
		ImageCycleView.ImageCycleViewListener, AdapterView.OnItemClickListener {
	//每行最大显示个数
	private static final int ROWCOUNT = 2;

	/**
	 * Built in initValue over the empty mMutiBidIndex list, then refreshed with the server list
	 * and the parsed multiBidIndexSize whenever a payload with products arrives.
	 */
	private HomeProductTypeAdapter homeProductTypeAdapter;

	/**
	 * Built by updateNewUi with the newcomer pack id and held until the buy button is tapped; it
	 * stays null until a payload with a newcomer pack arrives, so the button does nothing before
	 * then.
	 */
	private Intent newerBuyIntent;
	private ImageCycleView imageCycleView;

	private LinearLayout linePart3Newer;
	private LinearLayout lineNoDataView;
	private LinearLayout lineDefaultRecommView;
	
	/**
	 * Looked up by the same id, line_part3_newer, as linePart3Newer, so both fields refer to one
	 * view.
	 */
	private LinearLayout mLinePart3Newer;
	private OverPullScrollView mOverPullScrollView;//下拉刷新控件
	private RecommendProductionLinerLayout lineRecommend;
	private MeasureGridView mSortGridView;
	private ImageView mImgHomeBanner;//活动图片
	private View view_safe;
	private ScrollView mScrollView;
	
	private TextView txtNewTitle;
	private TextView txtRate;
	private TextView buyTvApr;
	private Button btnNewerBuy;
	private TextView buyTvLeftMoney;
	private TextView buyTvLeftTime;
	
	/** 产品列表数据 */
	private List<MultiBidIndex> mMutiBidIndex;
	/**
	 * Last payload accepted from the server or read from cache; onItemClick and jumpToWebView read
	 * it, so it must describe what the grid and activity image currently show.
	 */
	private MainPacksResponse mainPacksResponse;
	
	/**
	 * Set to true by homeRequestNet and false by homeStaticRequestRequestNet, then read when the
	 * CODE_HOME_ALL reply is handled to decide whether the banner carousel is rebuilt.
	 */
	private boolean isRefreshBanner = true;//是否刷新广告条

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtil.d("home fragment into forward");
		// Auto-refresh is only checked while the app is in the foreground; it pairs with onStop,
		// which records the time only when the app goes to background.
		if (!DeviceUtil.isBackground(context)) {

			timerAutoRefresh();
		}

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onStop() {
		super.onStop();
		//进入后台时记录首页刷新时间
		if (DeviceUtil.isBackground(context)) {
			LogUtil.d("home fragment into background");
			// This timestamp is what isNeedRefreshHome compares against in timerAutoRefresh when
			// the app comes back.
			UserSpUtil.recordHomeRefreshTime(System.currentTimeMillis());
		}
		if (imageCycleView != null) {
			imageCycleView.pushImageCycle();//移除轮询控制
		}
	}

	@Override
	public void init() {
		mMutiBidIndex = new ArrayList<MultiBidIndex>();
	}

	@Override
	public View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home_new, container, false);
	}

	@Override
	public void initView() {

		mOverPullScrollView = (OverPullScrollView) rootView.findViewById(R.id.main_fg_scrollview);
		mScrollView = mOverPullScrollView.getRefreshableView();
		mImgHomeBanner = (ImageView) rootView.findViewById(R.id.img_home_security);
		view_safe = rootView.findViewById(R.id.view_safe);
		mLinePart3Newer = (LinearLayout) rootView.findViewById(R.id.line_part3_newer);
		mSortGridView = (MeasureGridView) rootView.findViewById(R.id.production_type_layout);//不同类型的产品
		imageCycleView = (ImageCycleView) rootView.findViewById(R.id.ad_view);//广告条
		
		lineRecommend =(RecommendProductionLinerLayout)rootView.findViewById(R.id.line_recommend_production);//推荐产品区域
			lineDefaultRecommView = (LinearLayout)rootView.findViewById(R.id.line_2colume_default);//默认推荐产品区域
			lineNoDataView = (LinearLayout)rootView.findViewById(R.id.line_production_nodate);//无数据区域
		// Same view as mLinePart3Newer; updateNewUi makes it visible through this field.
		linePart3Newer = (LinearLayout) rootView.findViewById(R.id.line_part3_newer);//新手标的区域
			txtRate =(TextView)rootView.findViewById(R.id.txt_rate);//收益率
			buyTvApr = (TextView)rootView.findViewById(R.id.buy_tv_apr);//期限
			btnNewerBuy = (Button)rootView.findViewById(R.id.btn_newer);//购买按钮
			buyTvLeftMoney = (TextView)rootView.findViewById(R.id.buy_tv_leftmoney);//可投金额
			txtNewTitle = (TextView)rootView.findViewById(R.id.txt_newer_title);//新手标
			buyTvLeftTime = (TextView)rootView.findViewById(R.id.buy_tv_lefttime);//起投金额
	}

	@Override
	public void initValue() {

		//下拉头设置
		mOverPullScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//设置下拉刷新模式：下拉刷新
		mOverPullScrollView.setReleaseLabel(getText(R.string.pull_to_refresh_refreshing_label));
		mOverPullScrollView.setPullLabel(getText(R.string.pull_to_refresh_pull_label));//下拉刷新

		// 产品列表适配器
		homeProductTypeAdapter = new HomeProductTypeAdapter(context, mMutiBidIndex, ROWCOUNT);

		// Starts the grid with style 2, matching ROWCOUNT, before any data arrives; the callback
		// later resets it to the server's multiBidIndexSize.
		mSortGridView.updateGridViewStyle(2);//同时设置GridView的显示类型
		mSortGridView.setAdapter(homeProductTypeAdapter);// 设置适配器
		
		mLinePart3Newer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);//为新手layout使用软件绘制

		imageCycleView.setImageCycleViewBg(R.drawable.home_banner_default);
		// The first load is a full request, so the banner is built as well.
		homeRequestNet();
	}

	@Override
	public void initListener() {

		mOverPullScrollView.setOnRefreshListener(this);
		mImgHomeBanner.setOnClickListener(this);
		mSortGridView.setOnItemClickListener(this);//为产品列表增加监听器
		btnNewerBuy.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.img_home_security:			//安全保障界面的跳转
			jumpToWebView();
			break;
			
		case R.id.btn_newer://新手标详情
			// Null until updateNewUi has run for a payload that includes a newcomer pack.
			if(newerBuyIntent != null){
				context.startActivity(newerBuyIntent);
			}

			break;
		default:
			break;
		}

	}

	@Override
	public Fragment getClassName() {

		return HomeFragment.this;
	}

	//实现OnRefreshListener接口的方法中
	@Override
	public void onRefresh(PullToRefreshBase<OverScrollView> refreshView) {

		cancelToast();
		// Reloads only when the pull header is actually shown.
		if (mOverPullScrollView.isShowHeader()) {
			updatePacksList(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume returns the page to the top.
		if (mScrollView != null) {
			mScrollView.fullScroll(ScrollView.FOCUS_UP);// 跳转到上面
		}
		//启动广告轮询
		if(imageCycleView != null){
			// The carousel is started only while the fragment is attached; onStop stops it again.
			if(isAdded()){
				imageCycleView.startImageCycle();
			}
		}
	}

	//广告条点击响应方法
	@Override
	public void onImageClick(BannerInfoVO info, int postion, View imageView) {

		// Banners without a click URL do nothing when tapped.
		if (!StringUtil.isEmpty(info.clickUrl)) {
			Intent bannerIntent = new Intent();
			bannerIntent.putExtra("web_url", info.clickUrl);
			bannerIntent.setClass(context, WebActivity.class);
			context.startActivity(bannerIntent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores taps before any payload is loaded. The position indexes straight into
		// multiBidIndex, which relies on the adapter holding the same list in the same order.
		if(mainPacksResponse == null || mainPacksResponse.multiBidIndex == null || mainPacksResponse.multiBidIndex.isEmpty()){
			return;
		}
		int posIndex = mainPacksResponse.multiBidIndex.get(position).productNo;
		Intent bannerIntent = new Intent();
		bannerIntent.putExtra("home_production_index", posIndex);
		bannerIntent.putExtra("production_list", mainPacksResponse.multiBidIndex.get(position).proTemp );
		
		bannerIntent.setClass(context, ProductionListActivity.class);
		context.startActivity(bannerIntent);
		
		
	}

	// -------------------接口处理数据-----------------------
	private void homeRequestNet() {
		// Full request, so the reply will rebuild the banner. The body carries the stored new-user
		// and sale flags as "true" or "false" strings.
		isRefreshBanner = true;
		  ParamsSimple ps = new ParamsSimple();
          ps.addBody("isNew",String.valueOf(UserSpUtil.isNewUser()));
          ps.addBody("isSale",String.valueOf(UserSpUtil.isSale()));
          ps.header();
          
		// The reply comes back in onCallbackFromThread tagged with CODE_HOME_ALL.
		httpsRequest(Constants.BASE_URL + Constants.NOAPI_MAIN_HOME,ps.toString() , false, "", Constants.CODE_HOME_ALL, false);
	}

	private void homeStaticRequestRequestNet() {
		// Static refresh, so the current banner is kept when the reply is handled.
		isRefreshBanner = false;
		  ParamsSimple ps = new ParamsSimple();
          ps.addBody("isNew",String.valueOf(UserSpUtil.isNewUser()));
          ps.addBody("isSale",String.valueOf(UserSpUtil.isSale()));
          ps.header();
		
		// Tagged 2052; onCallbackFromThread processes only results tagged CODE_HOME_ALL, and any
		// other code falls through to default.
		httpsRequest(Constants.BASE_URL + Constants.NOAPI_MAIN_STATIC_REIQUEST_HOME, ps.toString(), false, "", 2052, false);
	}
	
	@Override
	public void onCallbackFromThread(String resultJson) {
	}

	@Override
	public void onCallbackFromThread(String resultJson, int resultCode) {

		// Skips replies that arrive after the fragment is detached, since the updates below need
		// context, getString and getResources.
		if (isAdded()) {
			switch (resultCode) {

			// 请求主界面-------------
			case Constants.CODE_HOME_ALL:
				MainPacksResponse response = new MainPacksResponse();
				response.parseResponse(resultJson);

				// Only a response that dealCode accepts replaces mainPacksResponse; otherwise the
				// previous payload stays in place.
				if (StateCode.dealCode(response, context, -1)) {
					mainPacksResponse = response;

					if(UserSpUtil.isLogin()){
						// isSaler goes into the app preferences only for logged-in users, while
						// the two UserSpUtil flags below are written on every success and feed the
						// body of the next request.
						MyApp.preferenceUtils.putBoolean("isSaler" ,mainPacksResponse.isSaler);//设置是否为理财师
					}
					UserSpUtil.setIsNewUser(mainPacksResponse.isNewUser);//是否为新用户
					UserSpUtil.setisSale(mainPacksResponse.isSaler);
					
					PreferenceUtils pr = new PreferenceUtils(MyApp.getInstance(), "cache");
					// The raw JSON is cached so that readCache can rebuild part of the page when
					// the server returns 500.
					pr.putString("homecache", resultJson);
					
					if(isRefreshBanner){
						RefreshBannerData();//更新广告数据
					}
					
					refreshRecommendList();//更新推荐产品
					
					if(!mainPacksResponse.multiBidIndex.isEmpty()){
						// multiBidIndexSize arrives as a string and is parsed here, so a
						// non-numeric value throws NumberFormatException; for example "3" passes 3
						// to both the grid style and the adapter.
						int productionSize = Integer.valueOf(mainPacksResponse.multiBidIndexSize);
						mSortGridView.updateGridViewStyle(productionSize);
						homeProductTypeAdapter.refreshData(mainPacksResponse.multiBidIndex,productionSize);//更新产品类型列表
					}
					
					//更新新手标数据
					if(mainPacksResponse.packForNewer == null || (mainPacksResponse.packForNewer.leftMoney.isEmpty() && mainPacksResponse.packForNewer.pid == 0)){
						// The newcomer area is hidden when there is no pack, or when the pack has
						// both an empty leftMoney and pid 0.
						mLinePart3Newer.setVisibility(View.GONE);
					}else{
						mLinePart3Newer.setVisibility(View.VISIBLE);
						updateNewUi(mainPacksResponse);
					}
					
					// The activity image is only made visible here; when adVO is absent it is left
					// as it was.
					if(mainPacksResponse.adVO!= null){//更新活动图片
						ImageLoader.getInstance().displayImage(mainPacksResponse.adVO.picUrl, mImgHomeBanner, MyApp.getInstance().getDefaultImageLoaderOptions());
						mImgHomeBanner.setVisibility(View.VISIBLE);
					}
				} else if (response.getResultCode() == 500L) {// 如果连接后台网络失败,就去缓存里面拿东西
					// The cache is read only on result code 500; other failures leave the screen
					// unchanged.
					readCache();
				}
				
				// Runs on success and on failure, so the pull header is released whenever a
				// CODE_HOME_ALL reply is handled.
				if (mOverPullScrollView !=null && mOverPullScrollView.isRefreshing()) {
					mOverPullScrollView.onRefreshComplete();//停止下拉刷新
				}
				
				if (mScrollView != null) {
					mScrollView.fullScroll(ScrollView.FOCUS_UP);// 跳转到上面
				}
				break;

			default:
				break;
			}

		}
	}
	
	//刷新推荐产品列表,如果没有数据,就显示无数据模式.
	private void refreshRecommendList(){
		// lineDefaultRecommView is hidden in both branches; an empty recommendation list switches
		// to the no-data view.
		if(!mainPacksResponse.recommendBidList.isEmpty()){
			lineRecommend.setVisibility(View.VISIBLE);
			lineNoDataView.setVisibility(View.GONE);
			lineDefaultRecommView.setVisibility(View.GONE);
			lineRecommend.addDataList(mainPacksResponse.recommendBidList);
		}else{
			lineRecommend.setVisibility(View.GONE);
			lineDefaultRecommView.setVisibility(View.GONE);
			lineNoDataView.setVisibility(View.VISIBLE);
			
		}
	}

	/** 刷新广告数据 */
	private void RefreshBannerData() {
		//更新广告界面
		if (mainPacksResponse.bannerInfoList != null && !mainPacksResponse.bannerInfoList.banners.isEmpty()) {
			// view_safe is shown and hidden together with the carousel.
			view_safe.setVisibility(View.VISIBLE);
			imageCycleView.setVisibility(View.VISIBLE);
			imageCycleView.setImageCycleViewBg(R.drawable.home_banner_default);
			// The banners list is cast to ArrayList, so any other List type throws
			// ClassCastException; this fragment receives the onImageClick callbacks.
			imageCycleView.setImageResources(ArrayList.class.cast(mainPacksResponse.bannerInfoList.banners), HomeFragment.this);
		}else{
			imageCycleView.setVisibility(View.GONE);
			view_safe.setVisibility(View.GONE);
		}
	}

	//读取缓存信息到mainPacksResponse中
	private void readCache() {

		PreferenceUtils pr = new PreferenceUtils(MyApp.getInstance(), "cache");
		String resultJsonCache = pr.getString("homecache", "");
		// With no cached JSON, nothing changes and mainPacksResponse keeps its previous value.
		if (!StringUtil.isEmpty(resultJsonCache)) {
			mainPacksResponse = new MainPacksResponse();
			mainPacksResponse.parseResponse(resultJsonCache);
			// Only the recommendations and the banner are rebuilt from cache, and only when the
			// cached recommendations are non-empty; the grid, the newcomer pack and
			// isRefreshBanner are not consulted.
			if (!mainPacksResponse.recommendBidList.isEmpty()) {
				refreshRecommendList();
				RefreshBannerData();//更新广告界面
			}
		}
	}

	/** 新手标ui的更换 */
	public void updateNewUi(MainPacksResponse mainPacksResponse) {
		linePart3Newer.setVisibility(View.VISIBLE);

		PackForNewer packForNewer = mainPacksResponse.packForNewer;
		String value = packForNewer.rate;

		txtNewTitle.setText(packForNewer.title);
		

		//设置收益率字体
		txtRate.setText(StringUtil.makeAprStr(value, 0, value.length(), 40, getResources().getColor(R.color.color_cd282c)));
		txtRate.append(getString(R.string.string_protop_present));//在后面显示 字体
		
		buyTvApr.setText(packForNewer.periods + getString(R.string.permouth));
		buyTvLeftMoney.setText(packForNewer.leftMoney);
		
		// startInvestAmount is parsed as a whole number and divided by 100 with integer division,
		// so "10000" shows 100 followed by the yuan string and "150" shows 1.
		int startInvestAmountMoney = Integer.valueOf(packForNewer.startInvestAmount);
		buyTvLeftTime.setText(startInvestAmountMoney/100 + getString(R.string.yuan));
	
		// Only an exact match of leftMoney with "0元" selects the qidai label; any other text,
		// including a bare "0", shows the buy label.
		btnNewerBuy.setText(getString(packForNewer.leftMoney.equals("0元")?R.string.qidai:R.string.home_immediately_buy));
		// The intent is stored for the btn_newer click instead of being launched here.
		newerBuyIntent = new Intent(context, BuyProductActivity.class);
		newerBuyIntent.putExtra("id_pid", packForNewer.pid);
		newerBuyIntent.putExtra("type_login", 0);
		

	}

	/** 界面安全图片监听,跳转到webview */
	private void jumpToWebView() {
		// Opens the page only when the activity image is marked clickable.
		if(mainPacksResponse != null && mainPacksResponse.adVO !=null && mainPacksResponse.adVO.clickable){
			Intent safeIntent = new Intent();
			safeIntent.putExtra("web_url", mainPacksResponse.adVO.linkUrl);
			safeIntent.putExtra("web_title", getString(R.string.safe));
			safeIntent.setClass(context, WebActivity.class);
			startActivity(safeIntent);
		}

	}

	private void updatePacksList(boolean isCheck) {
		// With no network the pull header is released at once, but the request is still sent.
		if (!CheckNetWorkUtil.checkNetWork(context, isCheck)) {// 网络不好的情况
			mOverPullScrollView.onRefreshComplete();
		}

		homeRequestNet();
	}

	//由onstart方法启动,判定是否需要自动刷新
	private void timerAutoRefresh() {
		long time = System.currentTimeMillis();

		// isNeedRefreshHome compares the current time with the time stored by onStop.
		boolean reVal = UserSpUtil.isNeedRefreshHome(time,context);
		LogUtil.d("home fragment  is jude_ing....");
		if (reVal) {
			LogUtil.d("home fragment auto refresh");
			homeStaticRequestRequestNet();
		}
	}
/**
 * Public entry point that triggers the static refresh, which keeps the current banner.
 */
public void MainRefresh(){
	homeStaticRequestRequestNet();
}
}
