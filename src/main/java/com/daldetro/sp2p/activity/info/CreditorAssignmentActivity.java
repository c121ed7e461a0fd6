/*
 * Shows the detail screen of one plan, identified by the "id_pid" long extra, and fills its header
 * texts from a summary request sent on every resume. Below the header a three-tab list loads
 * product detail, bond composition or purchase records, each from its own endpoint and only when
 * its tab is first opened. Composition and records are paged. All responses return through
 * onCallbackFromThread, keyed by request code. The tab listener, the load-more listener and that
 * callback share selected_index, the page counters, the cached lists and the adapters, and the buy
 * button routes by login and real-name status.
 */
package com.daldetro.sp2p.activity.info;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.info.adapter.BondCompositionAdapter;
import com.daldetro.sp2p.activity.info.adapter.ProductDetailAdapter;
import com.daldetro.sp2p.activity.info.adapter.ProjectbidRecordAdapter;
import com.daldetro.sp2p.activity.info.control.PlanDetailProResponse;
import com.daldetro.sp2p.activity.info.control.PlanDetailResponse;
import com.daldetro.sp2p.activity.info.control.PlanDetailtCstResponse;
import com.daldetro.sp2p.activity.info.control.PlanDetailtRecResponse;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.main.WebActivity;
import com.daldetro.sp2p.activity.mine.RealNameMakeSureActivity;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.bean.info.PidDetailCstItem;
import com.daldetro.sp2p.bean.info.PidDetailProVO;
import com.daldetro.sp2p.bean.info.PidDetailRecItem;
import com.daldetro.sp2p.bean.info.PidDetailVO;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DeviceUtil;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;
import com.daldetro.sp2p.widget.ImageTextLinerLayout;
import com.daldetro.sp2p.widget.ScrollViewContainer;
import com.daldetro.sp2p.widget.Tabselecter;
import com.daldetro.sp2p.widget.plan.UpRefreshListView;

import java.util.ArrayList;

public class CreditorAssignmentActivity extends BaseActivity {

	private static final long serialVersionUID = 1L;
	private TextView ic_comtitle_tv;

	private TextView info_dtv_top;
	private TextView info_dtv_aprv;
	/**
	 * Read once in init, defaulting to 0 when the extra is missing, and sent as a string in every
	 * request of this screen.
	 */
	private long pid;
	private TextView info_dtv_fbtimev;
	private TextView info_mlist_tv_fbtimev_zhuan;
	private TextView info_dtv_timev;
	private ImageTextLinerLayout buy_detail_add;
	/**
	 * Filled from DeviceUtil.getScreenPx; initView compares element 1 against 2000 to decide
	 * whether to add the extra top spacing.
	 */
	private int[] screenWHs;
	private Tabselecter tab_selecter;
	private UpRefreshListView project_info_list;
	private View headerview1, headerview2, headerview3;
	private TextView start_inverst_day;
	private TextView buy_end_day;
	private TextView plan_repay_day;
	private ProductDetailAdapter productDetailAdapter;
	private BondCompositionAdapter bondCompositionAdapter;
	private ProjectbidRecordAdapter projectbidRecordAdapter;
	private TextView info_dtv_money;
	private TextView project_detail_listnone;
	/**
	 * Tab whose header view is attached right now; OnChecked reads it to remove that header before
	 * changing it to the new tab.
	 */
	private int selected_index;
	private PidDetailVO pidDetailVO;
	private PidDetailProVO pidDetailproVO;
	private LayoutInflater inflater;
	/**
	 * Last bond-composition response; onLoadingMore asks for its page number plus one, so it is
	 * set only after a first response of that kind.
	 */
	private PlanDetailtCstResponse cstResponse;
	private PlanDetailtRecResponse rrcResponse;
	/**
	 * Page counter for bond composition, starting at 1 and overwritten with the server's pn after
	 * each successful response; page 1 means replace, any other page means append.
	 */
	private int pncst = 1;
	/**
	 * Same role as pncst, but for purchase records.
	 */
	private int rrcpn = 1;
	private ScrollViewContainer scroll_container;
	private ImageView question_icon;
	private TextView percent;

	/**
	 * Stays null until the first successful composition response, which is how OnChecked knows
	 * whether to fetch or reuse the adapter.
	 */
	private ArrayList<PidDetailCstItem> procstlist;
	private ArrayList<PidDetailRecItem> proreclist;
	private ScrollView second_scrollview;
	private LinearLayout drag_text;
	private View drag_view;

	private TextView info_dtv_buy;
	private RelativeLayout creditor_bot;
	/**
	 * Tab labels; their order matches the ids 0, 1 and 2 handled in OnChecked and in the
	 * selected_index switches.
	 */
	private String[] strs = new String[] { "计划详情", "债权组成", "购买记录" };

	@Override
	public Activity initContext() {
		return this;
	}

	@Override
	public void init() {
		screenWHs = DeviceUtil.getScreenPx(context);
		inflater = LayoutInflater.from(context);
		// Stored before any request is built, since every request method reads pid.
		pid = getIntent().getLongExtra("id_pid", 0l);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.creditor_info_detail);
	}

	@Override
	public void initView() {
		screenWHs = DeviceUtil.getScreenPx(context);
		

		/** 投资金额 */
		info_dtv_money = (TextView) findViewById(R.id.info_dtv_money);
		/** 加息xx% */
		percent = (TextView) findViewById(R.id.percent);
		/** 角标 */
		buy_detail_add = (ImageTextLinerLayout) findViewById(R.id.buy_detail_add);
		/** 标题 */
		ic_comtitle_tv = (TextView) findViewById(R.id.ic_comtitle_tv);
		/** 选项卡 */
		tab_selecter = (Tabselecter) findViewById(R.id.tab_selecter);
		/** 立即购买 */
		info_dtv_buy = (TextView) findViewById(R.id.info_dtv_buy);
		/** 闪赚标题 */
		info_dtv_top = (TextView) findViewById(R.id.info_dtv_top);
		/** 计划总金额 */
		info_dtv_fbtimev = (TextView) findViewById(R.id.info_dtv_fbtimev);
		/** 项目起投金额 */
		info_mlist_tv_fbtimev_zhuan = (TextView) findViewById(R.id.info_mlist_tv_fbtimev_zhuan);
		/** 年化 */
		info_dtv_aprv = (TextView) findViewById(R.id.info_dtv_aprv);
		/** 期限 */
		info_dtv_timev = (TextView) findViewById(R.id.info_dtv_timev);
		/** listview */
		project_info_list = (UpRefreshListView) findViewById(R.id.project_info_list);
		/** 暂无数据 */
		project_detail_listnone = (TextView) findViewById(R.id.project_detail_listnone);

		/** 上滑下滑 */
		drag_text = (LinearLayout) findViewById(R.id.drag_text);

		/** 起息日 */
		start_inverst_day = (TextView) findViewById(R.id.start_inverst_day);
		/** 到期日 */
		buy_end_day = (TextView) findViewById(R.id.buy_end_day);
		/** 回款日 */
		plan_repay_day = (TextView) findViewById(R.id.plan_repay_day);

		/** 滑动ScrollView */
		scroll_container = (ScrollViewContainer) findViewById(R.id.scroll_container);

		/** 常见问题 */
		question_icon = (ImageView) findViewById(R.id.question_icon);

		drag_view = findViewById(R.id.drag_view);

		/** 当手机分辨率过大进行的特殊处理 */
		if (screenWHs[1] > 2000) {
			creditor_bot = (RelativeLayout) findViewById(R.id.creditor_bot);
			LinearLayout addLt = new LinearLayout(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 200);
			RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// -1 is RelativeLayout.TRUE, so the spacer is pinned to the parent's top.
			vlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
			addLt.setLayoutParams(lp);
			creditor_bot.addView(addLt, vlp);

			RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			tlp.topMargin = 200;
			// This replaces the tab bar's layout params entirely, with a match-parent width,
			// wrap-content height and only the 200 px top margin.
			tab_selecter.setLayoutParams(tlp);
			creditor_bot.requestLayout();
		}
	}

	@Override
	public void initListener() {
		findViewById(R.id.ic_comleft_img).setOnClickListener(this);
		question_icon.setOnClickListener(this);
		info_dtv_buy.setOnClickListener(this);
		drag_text.setOnClickListener(this);

		scroll_container.setOnClickListener(this);

		// Each tab has one header, inflated once and reused. Its minimum width is the screen width
		// in px, element 0 of getScreenPx.
		headerview1 = inflater.inflate(R.layout.project_info_bottom_header1,
				null);
		headerview1.setMinimumWidth(DeviceUtil.getScreenPx(context)[0]);

		headerview2 = inflater.inflate(R.layout.project_info_bottom_header2,
				null);
		headerview2.setMinimumWidth(DeviceUtil.getScreenPx(context)[0]);

		headerview3 = inflater.inflate(R.layout.project_info_bottom_header3,
				null);
		headerview3.setMinimumWidth(DeviceUtil.getScreenPx(context)[0]);

		tab_selecter.setItemClick(new Tabselecter.OnItemcheckChangeListener() {

			@Override
			public void OnChecked(View v) {
				project_detail_listnone.setVisibility(View.GONE);
				project_info_list.setVisibility(View.VISIBLE);
				switch (selected_index) {
				case 0:
					project_info_list.removeHeaderView(headerview1);
					break;
				case 1:
					project_info_list.removeHeaderView(headerview2);
					break;
				case 2:
					project_info_list.removeHeaderView(headerview3);
					break;

				default:
					break;
				}
				switch (v.getId()) {
				case 0:
					project_info_list.addHeaderView(headerview1);
					// A null pidDetailproVO means the product detail has not loaded yet; after it
					// loads, the adapter built then is set again on each visit.
					if (pidDetailproVO == null) {
						getprojectpdu(true);
					} else {
						project_info_list.setAdapter(productDetailAdapter);
					}
					selected_index = 0;
					break;
				case 1:
					project_info_list.addHeaderView(headerview2);
					if (procstlist == null) {
						// The list stays invisible until the callback builds the adapter and shows
						// it, so the empty list does not flash behind the dialog.
						project_info_list.setVisibility(View.INVISIBLE);
						getprojectpack(true, pncst);
					} else {
						// The cached adapter may hold no rows, and then the empty-state text is
						// shown above it.
						if (bondCompositionAdapter.getCount() == 0) {
							project_detail_listnone.setVisibility(View.VISIBLE);
							project_detail_listnone.setText("目前暂无债权组成");
						}
						project_info_list.setAdapter(bondCompositionAdapter);
					}
					selected_index = 1;
					break;
				case 2:
					project_info_list.addHeaderView(headerview3);
					if (proreclist == null) {
						project_info_list.setVisibility(View.INVISIBLE);
						getprojectpakcuser(true, rrcpn);
					} else {
						if (projectbidRecordAdapter.getCount() == 0) {
							project_detail_listnone.setVisibility(View.VISIBLE);
							project_detail_listnone.setText("目前暂无购买记录");
						}
						project_info_list.setAdapter(projectbidRecordAdapter);
					}
					selected_index = 2;
					break;
				default:
					break;
				}
				// Pull-up of the outer container is switched on again after every tab change.
				enablePullUp();
			}
		});
		project_info_list
				.setOnRefreshListener(new UpRefreshListView.OnRefreshListener() {
					@Override
					public void onLoadingMore() {
						switch (selected_index) {
						case 0:
							getprojectpdu(false);
							break;
						case 1:
							getprojectpack(false,
									cstResponse.getPn() + 1);
							break;
						case 2:
							getprojectpakcuser(false,
									rrcResponse.getPn() + 1);
							break;

						default:
							break;
						}
						enablePullUp();

					}

					@Override
					public void onDownPullRefresh() {
						// Pull-up is blocked while the container scrolls back down.
						// enablePullUp then turns it on again.
						scroll_container.setIsCanPullUp(false);
						project_info_list.hideHeaderView();
						scroll_container.chageStateToDown();
						enablePullUp();
					}
				});
		project_info_list
				.setOnScrollContainerListener(new UpRefreshListView.OnScrollContainerListener() {
					// No action is taken when the list reports a container change.
					@Override
					public void onChageContainer() {
					}
				});
	}

	@Override
	public void initValue() {
		// Sets up three tabs and checks the first. The rate shows 0.00 until the summary response
		// arrives.
		ic_comtitle_tv.setText("闪赚计划详情");

		tab_selecter.setItem(3, strs, this);
		tab_selecter.setcheckColor(R.color.color_ff8800);
		tab_selecter.setitemchecked(0);
		/** 年化默认0.00 */
		info_dtv_aprv.setText("0.00");

	}

	@Override
	public void noNetView() {

	}

	@Override
	public void haveNetView() {

	}

	/**
	 * Called after every load, tab switch and pull-down, so the outer container can be pulled up
	 * again.
	 */
	private void enablePullUp() {
		scroll_container.setIsCanPullUp(true);
	}

	@Override
	protected void onResume() {
		// The summary is fetched again on each resume, so the amounts are fresh after the user
		// comes back from buying or logging in.
		super.onResume();
		getprojectdata();
	}

	private void getprojectdata() {
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		ps.addBody("pid", String.valueOf(pid));
		// Shows a loading dialog. CODE_PLANDETAIL routes the reply to the first branch of
		// onCallbackFromThread.
		httpsRequest(Constants.BASE_URL + "/app/v2_0_0/queryPackDetail.c",
				ps.toString(), true, "", Constants.CODE_PLANDETAIL);
	}

	/**
	 * Takes only pid; the dialog flag is true for the first load from a tab click and false for
	 * load-more.
	 */
	private void getprojectpdu(boolean isshowdialog) {
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		ps.addBody("pid", String.valueOf(pid));
		httpsRequest(
				Constants.BASE_URL + "/app/v2_0_0/queryPackProductDetail.c",
				ps.toString(), isshowdialog, "",
				Constants.CODE_PLANDETAILPRO);
	}

	/**
	 * Sends pid and the page number; page 1 replaces the composition list and a higher page
	 * appends to it.
	 */
	private void getprojectpack(boolean isshowdialog, int pn) {
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		ps.addBody("pid", String.valueOf(pid));
		ps.addBody("pn", String.valueOf(pn));
		httpsRequest(Constants.BASE_URL + "/app/v2_0_0/queryPackBids.c",
				ps.toString(), isshowdialog, "",
				Constants.CODE_PLANDETAILCST);
	}

	/**
	 * Same parameters as getprojectpack, sent to the purchase-records endpoint under
	 * CODE_PLANDETAILREC.
	 */
	private void getprojectpakcuser(boolean isshowdialog, int pn) {
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		ps.addBody("pn", String.valueOf(pn));
		ps.addBody("pid", String.valueOf(pid));
		httpsRequest(Constants.BASE_URL + "/app/v2_0_0/queryPackUsers.c",
				ps.toString(), isshowdialog, "",
				Constants.CODE_PLANDETAILREC);
	}

	@Override
	public void onClick(View v) {

		// Buy routing: logged in but not real-name verified opens a confirm dialog leading to
		// real-name verification. Logged in and verified opens BuyBidActivity with pid. Logged out
		// opens the login screen with a tag and pid, then finishes this screen. Both launch paths
		// need pidDetailVO, so a tap before the summary loads does nothing.
		switch (v.getId()) {
		case R.id.info_dtv_buy:
			/** 立即购买 */
			Intent i = new Intent();
			if (UserSpUtil.isLogin()) {
				if (!UserSpUtil.isRealName()) {
					DialogUtil.showDoubleBtnTipDialog(context,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									case DialogInterface.BUTTON_NEGATIVE:
										dialog.dismiss();
										break;
									// Only the positive button opens verification; both buttons
									// dismiss the dialog.
									case DialogInterface.BUTTON_POSITIVE:
										startActivity(new Intent(context,
												RealNameMakeSureActivity.class));
										dialog.dismiss();
										break;
									}
								}
							}, "您尚未实名认证，请认证", "确定", "取消");
				} else {
					// pidDetailVO is set only by a successful summary response.
					if (pidDetailVO != null) {
						i.putExtra("id_pid", pid);
						i.setClass(context, BuyBidActivity.class);
						startActivity(i);
					}
				}
			} else {
				if (pidDetailVO != null) {
					i.putExtra("login_tag", "login_buyOnMain_plan");
					i.putExtra("id_pid", pid);
					i.setClass(context, LoginNormalActivity.class);
					startActivity(i);
					// This screen is closed on the way to login; the tag and pid passed above go
					// to the login screen.
					this.finish();
				}
			}
			break;
		case R.id.drag_text:
			scroll_container.chageStateToUP();
			break;
		case R.id.question_icon:
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("web_title", "常见问题");
			intent.putExtra("web_url", Constants.BASE_URL
					+ "/app/v2_0_0/question.c");
			startActivity(intent);
			break;
		case R.id.ic_comleft_img:
			goback();
			break;
		}
		// Runs after the switch for every click, including ids not handled here.
		super.onClick(v);
	}

	@Override
	public void onCallbackFromThread(String resultJson, int resultCode) {
		// Each branch parses its own response type; StateCode.dealCode decides success, and on
		// failure the screen keeps its earlier data.
		switch (resultCode) {
		case Constants.CODE_PLANDETAIL:
			PlanDetailResponse detailResponse = new PlanDetailResponse();
			detailResponse.parseResponse(resultJson);

			if (StateCode.dealCode(detailResponse, context)) {
				pidDetailVO = detailResponse.getPidDetailVO();

				/** 标题 */
				info_dtv_top.setText(pidDetailVO.getTitle());

				/** 年化利率 */
				info_dtv_aprv.setText(pidDetailVO.getBase_apr());

				/** 当活动有加息的时候处理 */
				String active_apr = pidDetailVO.getActive_apr();
				// The bonus badge appears only when active_apr is non-empty and not "0.00". For
				// example, "1.50" shows "+1.50%" in white at size 24 and hides the percent view.
				// Nothing in this method hides the badge again.
				if (StringUtil.isNotEmpty(active_apr)
						&& !active_apr.equals("0.00")) {
					buy_detail_add.setVisibility(View.VISIBLE);
					percent.setVisibility(View.GONE);
					buy_detail_add.setTextViewContent("+" + active_apr + "%",
							24, Color.WHITE);
					buy_detail_add.setLayoutGravity(100, 50);
					buy_detail_add.setImageTagResource("",
							R.drawable.addinterest, 0, 0);
				}

				/** 计划总金额 */
				info_dtv_fbtimev.setText(pidDetailVO.getComputePlanAmount());

				/** 起投金额 */
				info_mlist_tv_fbtimev_zhuan.setText(pidDetailVO
						.getShow_start_invest_amount());

				/** 起息日 */
				start_inverst_day.setText(pidDetailVO.getCarry_interest_day());

				/** 到期日 */
				buy_end_day.setText(pidDetailVO.getInvest_expire_time());

				/** 预计回款日 */
				plan_repay_day.setText(pidDetailVO.getEnd_interest_day());

				/** 剩余可投资金额 */
				info_dtv_money.setText(pidDetailVO.getShow_left_money() + "元");
			}
			break;
		case Constants.CODE_PLANDETAILPRO:
			PlanDetailProResponse detailproResponse = new PlanDetailProResponse();
			detailproResponse.parseResponse(resultJson);

			if (StateCode.dealCode(detailproResponse, context)) {
				pidDetailproVO = detailproResponse.getPlandetailpro();
				// The adapter is built on the first success and then reused; later successes only
				// set it on the list again.
				if (productDetailAdapter == null) {
					productDetailAdapter = new ProductDetailAdapter(context,
							pidDetailproVO, pid);

				}

				project_info_list.setAdapter(productDetailAdapter);
			}
			// The footer is hidden and pull-up is allowed again whether or not the request
			// succeeded, so the list never stays in loading state.
			project_info_list.hideFooterView();
			enablePullUp();
			break;
		case Constants.CODE_PLANDETAILCST:
			cstResponse = new PlanDetailtCstResponse();
			cstResponse.parseResponse(resultJson);

			if (StateCode.dealCode(cstResponse, context)) {
				procstlist = cstResponse.getPlandetailpro();
				// pncst still holds the page before this response here, so the empty text is shown
				// only for an empty first page. For example, pncst 1 with an empty list shows the
				// message, while an empty page 3 does not.
				if ((procstlist == null || procstlist.size() == 0)
						&& pncst == 1) {
					project_detail_listnone.setVisibility(View.VISIBLE);
					project_detail_listnone.setText("目前暂无债权组成");
				} else {
					project_detail_listnone.setVisibility(View.GONE);
				}
				pncst = cstResponse.getPn();
				if (bondCompositionAdapter == null) {
					bondCompositionAdapter = new BondCompositionAdapter(
							context, procstlist);
					project_info_list.setAdapter(bondCompositionAdapter);
					project_info_list.setVisibility(View.VISIBLE);
				} else {
					// Page numbers come from the server reply: pn 2 after load-more appends
					// through lodemore, and pn 1 after a tab reload replaces the rows.
					if (pncst != 1) {
						bondCompositionAdapter.lodemore(procstlist);
						project_info_list.hideFooterView();
					} else {
						bondCompositionAdapter.refreshdata(procstlist);
					}

					// Checks the adapter's total row count, not this page, so an empty later page
					// keeps earlier rows showing.
					if (bondCompositionAdapter.getCount() == 0) {
						project_detail_listnone.setVisibility(View.VISIBLE);
						project_detail_listnone.setText("目前暂无债权组成");
					} else {
						project_detail_listnone.setVisibility(View.GONE);
					}
				}

			} else {
				// A failed composition request shows the empty-state text even if rows were loaded
				// before.
				project_detail_listnone.setVisibility(View.VISIBLE);
				project_detail_listnone.setText("目前暂无债权组成");

			}
			project_info_list.hideFooterView();
			enablePullUp();

			break;
		case Constants.CODE_PLANDETAILREC:
			rrcResponse = new PlanDetailtRecResponse();
			rrcResponse.parseResponse(resultJson);

			if (StateCode.dealCode(rrcResponse, context)) {
				proreclist = rrcResponse.getPlandetailprorec();
				// Set before the adapter branch, so pn 1 replaces the records and any other pn
				// appends.
				rrcpn = rrcResponse.getPn();
				if (projectbidRecordAdapter == null) {
					projectbidRecordAdapter = new ProjectbidRecordAdapter(
							context, proreclist);
					project_info_list.setAdapter(projectbidRecordAdapter);
					project_info_list.setVisibility(View.VISIBLE);
				} else {
					if (rrcpn != 1) {
						projectbidRecordAdapter.loadmore(proreclist);
						enablePullUp();
					} else {
						projectbidRecordAdapter.refreshdata(proreclist);
					}
				}
			}
			// Runs on success and on failure: if no adapter exists or it has no rows, the
			// empty-records text is shown.
			if (projectbidRecordAdapter == null
					|| projectbidRecordAdapter.getCount() == 0) {
				project_detail_listnone.setVisibility(View.VISIBLE);
				project_detail_listnone.setText("目前还没有购买记录");
			} else {
				project_detail_listnone.setVisibility(View.GONE);
			}
			project_info_list.hideFooterView();
			enablePullUp();

			break;
		}
	}
}
