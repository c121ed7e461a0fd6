/*
 * Shows a pull-to-refresh, paged list of products for one of two product kinds, under a banner
 * header whose ad image comes from the list response. The intent extras are read first and set the
 * product titles, the product number and the buy type. initValue then picks the first request, and
 * updateFreshList or updateQnbList sends it through httpsRequest with a request code. The result
 * comes back in onCallbackFromThread, which parses it, replaces or appends the adapter data
 * according to isLoadMore, and records the page the server returned. The top-bar title text is
 * shared state: it is mapped back to a product number, icon or popup index each time a request or
 * an empty view is built.
 */
package com.daldetro.sp2p.activity.info;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.info.adapter.ProductionListAdapter;
import com.daldetro.sp2p.activity.info.control.ProductionListResponse;
import com.daldetro.sp2p.activity.main.MainActivity;
import com.daldetro.sp2p.activity.main.WebActivity;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.bean.info.FreshDetailItem;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.net.utils.CheckNetWorkUtil;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.CodeMapManager;
import com.daldetro.sp2p.util.DeviceUtil;
import com.daldetro.sp2p.util.LogUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.widget.TopBar;
import com.daldetro.sp2p.widget.home.PopUpwindowLayout;
import com.daldetro.sp2p.widget.home.VPopWindow;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ProductionListActivity extends BaseActivity implements TopBar.OnLeftLayoutListener,TopBar.OnMidLayoutListener,PopUpwindowLayout.OnClickCallback,
PopupWindow.OnDismissListener,PullToRefreshBase.OnRefreshListener<ListView>,AdapterView.OnItemClickListener{

	private TopBar topBar;
	private TextView txtViewTitle;
	private PullToRefreshListView pullToRefreshListView;
	private VPopWindow vPopWindow;
	private ArrayList<String> titles;
	private ProductionListAdapter productionListAdapter;
	private List<FreshDetailItem> freshListResponses;
	private ProductionListResponse listResponse;
	/**
	 * Passed to requestFromProNum as the product number when the screen opens without a buy type.
	 */
	private int productNo;
	/**
	 * Last page number the server reported; requests ask for page + 1, and a refresh or category
	 * switch resets it to 0.
	 */
	private int page = 0;
	private String nullCard;
	/**
	 * Set by onPause, so every later onResume reloads the first page.
	 */
	private boolean isNeedLoad = false;
	private boolean isRefresh = true;
	/**
	 * Read by onCallbackFromThread: false replaces the list, true appends to it.
	 */
	private boolean isLoadMore = false;
	/**
	 * Buy type from the "type_login" extra. -1 means no type, while 2 and 3 choose the fresh or
	 * qnb list and make back navigation open MainActivity.
	 */
	private int buyType =-1;

	private int mScreenWidth;
	
	private View mHeaderBannerView;
	private View mViewNoData;

	@Override
	public Activity initContext() {
		return this;
	}

	@Override
	public void init() {
		titles = new ArrayList<String>();
		freshListResponses = new ArrayList<FreshDetailItem>();
		DisplayMetrics metric = MyApp.getDisplayMetrics(context);
		mScreenWidth = metric.widthPixels;
		// Replaces the empty list created above with the titles passed by the caller.
		titles =getIntent().getStringArrayListExtra("production_list");
		
		productNo = getIntent().getIntExtra("home_production_index", 0);
		buyType = getIntent().getIntExtra("type_login", -1);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_production_detail);
	}


	
	private ImageView mAdImageView;
	@Override
	public void initView() {
		topBar = (TopBar) findViewById(R.id.top_bar);
		mHeaderBannerView = View.inflate(context, R.layout.header_investment_detail, null);
		txtViewTitle = (TextView) topBar.findViewById(R.id.ic_comtitle_tv);
		mAdImageView = (ImageView) mHeaderBannerView.findViewById(R.id.image_banner);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lstview_production_detail);
	}

	@Override
	public void initListener() {
		topBar.setonCenterListener(this);
		topBar.setonTopbarLeftLayoutListener(this);
		pullToRefreshListView.setOnItemClickListener(this);
		pullToRefreshListView.setOnRefreshListener(this);
		mAdImageView.setOnClickListener(clickAction);
	}

	@Override
	public void initValue() {
		// BOTH enables pull-down and pull-up, and both arrive in onRefresh.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The banner is added before the adapter is set, so it sits above the product rows.
		pullToRefreshListView.addHeaderView(mHeaderBannerView);
		productionListAdapter = new ProductionListAdapter(context, freshListResponses);
		pullToRefreshListView.setAdapter(productionListAdapter);
		// Shows the spinner for the first load; onCallbackFromThread ends it.
		pullToRefreshListView.setRefreshing(true);
		isRefresh = false;
		
		// -1 requests by productNo; 2 loads product 2 (fresh list); 3 loads product 4 (qnb list).
		// Any other value sends no request.
		if(buyType == -1){
			requestFromProNum(productNo);
		}
		else if(buyType ==2){
			setTitleStyle(2, R.drawable.icon_gold_arrow, 8, CodeMapManager.getProNamebyId(2));
			updateFreshList(page,isRefresh);
		}else if(buyType ==3){
			setTitleStyle(2, R.drawable.icon_gold_arrow, 8, CodeMapManager.getProNamebyId(4));
			updateQnbList(page,isRefresh);
		}
	}


	private void setTitleStyle(int paramType, int drawableIcon, int padding, String text) {
		topBar.setTopbarTitle(text);
		// The arrow icon passed here shows the popup state: icon_gold_arrow_top while open,
		// icon_gold_arrow otherwise.
		topBar.setDrableResource(paramType, drawableIcon, padding);
	}

	@Override
	public void noNetView() {
	}

	@Override
	public void haveNetView() {
	}

	// 是否执行 onResume 中的操作
	@Override
	protected void onResume() {
		super.onResume();
		// False on the first resume because initValue already sent a request. After any pause, the
		// first page is reloaded for the product mapped from the current title.
		if (isNeedLoad) {
			page = 0;
			isLoadMore = false;
			int proNum = CodeMapManager.getProNumbyIndex(topBar.getTopBarTitle());
			// 筛选数据，更新条件
			requestFromProNum(proNum);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isNeedLoad = true;
	}

	@Override
	public void onCallbackFromThread(String resultJson, int requestCode) {
		switch (requestCode) {

		case Constants.CODE_INVESTMENT_FLASH_LIST:
		case Constants.CODE_INVESTMENT_QNB_LIST:
			listResponse = new ProductionListResponse();
			listResponse.parseResponse(resultJson);
			
			// A true result from dealCode means the response succeeded. The other branches handle
			// the empty-data and 500 result codes.
			if (StateCode.dealCode(listResponse, context, -1)) {
				
				if(listResponse.adVO != null){
					ImageLoader.getInstance().displayImage(listResponse.adVO.picUrl, mAdImageView, getImageOptions());
				}
				// A refresh replaces the list and the adapter data, while a load-more appends through
				// the adapter, which holds the same list; an empty refresh shows the empty view instead.
				if (!isLoadMore) {// 刷新
					if (null != listResponse.page && !listResponse.page.record.isEmpty()) {
						// Item clicks index into this field, so it must point at the records
						// currently shown.
						freshListResponses = listResponse.page.record;
						if (null != mViewNoData) {
							pullToRefreshListView.removeNoDataViews(mViewNoData);
						}
						productionListAdapter.updateData(listResponse.page.record);
					} else {
						addEmptyView();
					}

				} else {
					if (null != mViewNoData) {// hide EmptyView
						pullToRefreshListView.removeNoDataViews(mViewNoData);
					}
					if (null != listResponse.page && !listResponse.page.record.isEmpty()) {
						productionListAdapter.addData(listResponse.page.record);
					}
				}
				// Page only advances when records arrived. For example, a load-more answered with
				// pn 3 makes the next footer pull send pn 4.
				if (null != listResponse.page && !listResponse.page.record.isEmpty()) {
					page = listResponse.page.pn;
				} else if (null != listResponse.page && !listResponse.page.hasNext) {
					showToast(getString(R.string.load_commpleted));
				}

			} else if (listResponse.getResultCode() == Constants.ERR_DATA_EMPTY) {
				// Clears any rows left from an earlier category before showing the empty view.
				productionListAdapter.clear();
				addEmptyView();
				showToast("暂无数据");

			} else if (listResponse.getResultCode() == 500L) {
				showToast(getString(R.string.request_failure_try_again));
			}

			// Runs after every result branch, so the spinner never stays visible after a response.
			if (null != pullToRefreshListView && pullToRefreshListView.isRefreshing()) {
				pullToRefreshListView.onRefreshComplete();
			}
			break;

		}

	}

	private void addEmptyView() {
		// Removes the previous empty view first, so only one is attached to the list.
		if (null != mViewNoData) {
			pullToRefreshListView.removeNoDataViews(mViewNoData);
		}
		int resResource = CodeMapManager.getProIconbyIndex(topBar.getTopBarTitle());
		// Both the message and the icon come from the current title, so they match the category
		// being shown.
		mViewNoData = createNoDataView("暂无" + topBar.getTopBarTitle() + "，敬请期待", false, resResource);
		pullToRefreshListView.setEmptyView(mViewNoData);
	}

	@Override
	public void onLeftClick() {
		goback();
	}

	@Override
	public void goback() {
		// A screen opened with a buy type returns to MainActivity with page 1 instead of going
		// back normally.
		if(buyType != -1){
			gotoMainActivity();
		}
		else
			super.goback();
	}
	
	private void gotoMainActivity(){
		Intent mainIntent = new Intent();
		mainIntent.putExtra("page", 1);
		mainIntent.setClass(context, MainActivity.class);
		startActivity(mainIntent);
	}
	
	@Override
	public void onMidClick() {
		showPopupWindow();
	}

	/**
	 * 条目点击的回调
	 */
	@Override
	public void onItemClick(LinearLayout parentView, int size, int index) {
		// 切换条目，清空原有的数据
		productionListAdapter.clear();
		// Marks the tapped entry as selected before the popup is dismissed.
		vPopWindow.itemSelected(index);
		// 切换条目，数据归零
		page = 0;
		// 切换条目，进行刷新，而不是加载更多
		isRefresh = true;
		isLoadMore = false;
		// Index → title → product number chooses the endpoint. requestFromProNum also sets the
		// top-bar title, so later lookups by title use the new category.
		if (!titles.isEmpty()) {
			requestFromProNum(CodeMapManager.getProNumbyIndex(titles.get(index)));
			nullCard = titles.get(index);
		}
		if (null != vPopWindow) {
			vPopWindow.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list positions count header rows before the data, so data index = position − 2. For
		// example, position 2 opens the first record; smaller positions and positions past the
		// data do nothing.
		if (position - 2 >= 0 && position - 2 < freshListResponses.size()) {
			Intent intent = new Intent(context, BuyProductActivity.class);
			intent.putExtra("id_pid", freshListResponses.get(position-2).pid);
			long type = freshListResponses.get(position-2).type;
			// Record type 0 or 1 passes type_login 2, and type 2 passes 3. Other types leave
			// type_login unset.
			switch((int)type)
			{
			case 0:
			case 1:
				intent.putExtra("type_login", 2);
				break;
			case 2:
				intent.putExtra("type_login", 3);
				break;
			}
			
			startActivity(intent);
			isRefresh = false;
			isLoadMore = false;
		}

	}

	/**
	 * 获取投资列表
	 * @param pageBid
	 * @param refresh
	 */
	private void updateFreshList(long pageBid, boolean refresh) {
		isRefresh = refresh;
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		// Pages are 1-based on the server: page 0 sends pn "1".
		ps.addBody("pn", String.valueOf(pageBid + 1));
		httpsRequest(Constants.BASE_URL + "/app/v4_0_0/pack/packlist.c", ps.toString(), isRefresh, "", Constants.CODE_INVESTMENT_FLASH_LIST, false);
	}
	
	/**
	 * Same as updateFreshList, but calls the qnb endpoint and returns with
	 * CODE_INVESTMENT_QNB_LIST.
	 */
	private void updateQnbList(long pageBid, boolean refresh) {
		isRefresh = refresh;
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		ps.addBody("pn", String.valueOf(pageBid + 1));
		httpsRequest(Constants.BASE_URL + "/app/v4_0_0/qnb/qnbPackDataList.c", ps.toString(), isRefresh, "", Constants.CODE_INVESTMENT_QNB_LIST, false);
	}
	
	private void updateZybList(long pageBid, boolean refresh) {
		isRefresh = refresh;
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		ps.addBody("pn", String.valueOf(pageBid + 1));
		httpsRequest(Constants.BASE_URL + "/app/v4_0_0/zybList.c", ps.toString(), isRefresh, "", Constants.CODE_INVESTMENT_ZYB_LIST, false);
	}

	private void showPopupWindow() {
		String txt_midlay = topBar.getTopBarTitle();
		// getSelected returns 0 when the title is not found, so the first entry is highlighted.
		int selectedIndx = getSelected(txt_midlay, titles);
		// Created once and reused; its listeners and selection are reset on each show.
		if (vPopWindow == null) {
			vPopWindow = new VPopWindow(context,txtViewTitle,titles);
		}
		vPopWindow.setOnDismissListener(this);
		vPopWindow.itemSelected(selectedIndx);
		vPopWindow.setOnItemClick(this);
		// x centres the popup: half the screen minus half of width_150. For example, a 1080 px
		// screen and a 300 px width give 540 − 150 = 390. y lifts it 4 dp.
		vPopWindow.showVpAsDropDown(topBar, mScreenWidth / 2 - (int)getResources().getDimension(R.dimen.width_150) / 2, -DeviceUtil.dip2px(context, 4.0F));
		// Switches to the up arrow while the popup is open; onDismiss switches it back.
		setTitleStyle(2, R.drawable.icon_gold_arrow_top, 8, topBar.getTopBarTitle());
	}

	/**
	 * 根据条目发出相应的请求，加载更多或刷新
	 */
	private void RefreshRequest(){
		//判断集合不为空才能发起请求
		if (null != titles && !titles.isEmpty()) {
		// The product number found for the current title decides which list to reload.
		int index = getSelected(topBar.getTopBarTitle(),titles);	
			if (CodeMapManager.getProNumbyIndex(titles.get(index)) == 2) {
				// Pull-down restarts from page 0 and replaces the data. Pull-up keeps page and
				// sets isLoadMore, so the result is appended.
				if (pullToRefreshListView.isShowHeader()) {
					page = 0;
					isRefresh = false;
					isLoadMore = false;
					updateFreshList(page, isRefresh);
					LogUtil.d("refresh  sz");
				}
				if (pullToRefreshListView.isShowFooter()) {
					isRefresh = false;
					isLoadMore = true;
					updateFreshList(page, isRefresh);
				}
			} else if (CodeMapManager.getProNumbyIndex(titles.get(index)) == 4) {
				if (pullToRefreshListView.isShowHeader()) {
					page = 0;
					isRefresh = false;
					isLoadMore = false;
					updateQnbList(page, isRefresh);
				}
				if (pullToRefreshListView.isShowFooter()) {
					isRefresh = false;
					isLoadMore = true;
					updateQnbList(page, isRefresh);
				}
				LogUtil.d("refresh qnb");
			}
			} 
		else {
				LogUtil.e(" proList is null !");
			}
		}

	private void requestFromProNum(int proNum) {
		// Only product numbers 2 and 4 send a request. It reads page and isRefresh, so callers
		// reset those first.
		if (2 == proNum) {
			setTitleStyle(2, R.drawable.icon_gold_arrow, 8, CodeMapManager.getProNamebyId(proNum));
			updateFreshList(page, isRefresh);
			LogUtil.d("sz");
		} else if (proNum == 4) {
			setTitleStyle(2, R.drawable.icon_gold_arrow, 8, CodeMapManager.getProNamebyId(proNum));
			updateQnbList(page, isRefresh);
			LogUtil.d("qnb");
		}
	}

	private int getSelected(String s, ArrayList<String> titles) {
		// Linear search by exact title text; when nothing matches it returns 0, not −1.
		int i = 0;
		for ( i = 0; i < titles.size(); i++) {
			if (s.equals(titles.get(i))) {
				return i;
			}
		}
		return 0;
	}


	public DisplayImageOptions getImageOptions() {
		// Images are cached in memory and on disk, decoded with an integer sample size, and
		// rotated according to EXIF data.
		DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true)
				.build();

		return imageOptions;
	}
	
	@Override
	public void onDismiss() {
		setTitleStyle(2, R.drawable.icon_gold_arrow, 8, topBar.getTopBarTitle());
	}

	/**
	 * 下拉刷新的回调函数
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Without a network no request is sent, but the spinner is still ended so the list does
		// not stay stuck.
		if (!CheckNetWorkUtil.netWorkIsAvailable(context)) {
			showToast(getResources().getString(R.string.net_disvisiable));
			if (pullToRefreshListView.isRefreshing()) {
				pullToRefreshListView.onRefreshComplete();
			}
		} else if (refreshView.isShowHeader() || refreshView.isShowFooter()) {
			// Both pull directions go through RefreshRequest, which reads which one is showing.
			RefreshRequest();
		}
	}
	
	
	ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			mAdImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			mAdImageView.setImageResource(R.drawable.none_show);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			mAdImageView.setImageResource(R.drawable.none_show);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			mAdImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mAdImageView.setImageBitmap(loadedImage);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};

	View.OnClickListener clickAction = new View.OnClickListener() {
			public void onClick(View v) {
				// The banner opens WebActivity only when the last response had an ad marked
				// clickenable. Its linkUrl is passed as "web_url".
				if(null != listResponse && listResponse.adVO != null){
					if(listResponse.adVO.clickenable){
						Intent safeIntent = new Intent();
						safeIntent.putExtra("web_url", listResponse.adVO.linkUrl);
						safeIntent.setClass(context, WebActivity.class);
						startActivity(safeIntent);
					}
				}
			}
	};
}
