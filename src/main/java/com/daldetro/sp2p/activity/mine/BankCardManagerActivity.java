/*
 * Shows the user's bound bank cards and picks which tips and "change card" buttons appear around
 * the list. Each onResume sends an HTTPS list request, and the reply comes back through
 * onCallbackFromThread under Constants.CODE_BANKCARDLIST, where it is parsed into a
 * BankCardManagerResponse. When StateCode.dealCode accepts it, setUserType merges the withdraw and
 * recharge cards into bankCardItems and records in UserSpUtil whether any card exists. It then
 * asks BankCardControl for a UserPower, whose user type (1 to 6) drives updateUI. The
 * bankCardItems field is shared by the adapter and every click handler, which read its first
 * element when tapped.
 */
package com.daldetro.sp2p.activity.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.login.LoginNormalActivity;
import com.daldetro.sp2p.activity.main.WebActivity;
import com.daldetro.sp2p.activity.mine.adapter.CardAdapter;
import com.daldetro.sp2p.activity.mine.control.BankCardControl;
import com.daldetro.sp2p.activity.mine.control.BankCardManagerResponse;
import com.daldetro.sp2p.activity.mine.control.model.UserPower;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.bean.mine.BankCardItem;
import com.daldetro.sp2p.bean.mine.RechangeCardVO;
import com.daldetro.sp2p.bean.mine.WithDrawCardVO;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DialogUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Registered as the list's scroll listener in initValue; the header views come from the activity
 * layout and the footer views from a separately inflated layout.
 */
public class BankCardManagerActivity extends BaseActivity implements
		AbsListView.OnScrollListener {

	private TextView ic_comtitle_tv;
	private ImageView img_left;
	private ImageView ic_comright_iv;
	private ListView list_card;
	private CardAdapter cardAdapter;
	/**
	 * Header "change card" button; its text and click target are set per user type in updateUI.
	 */
	private TextView tv_setcard;
	/**
	 * Header tip; in the types that show it, tapping opens a dialog explaining the combined
	 * recharge/withdraw card.
	 */
	private TextView tv_toptip;
	/**
	 * Footer tip text; this and footViewSet are looked up in initValue, so they are null before
	 * that runs.
	 */
	private TextView footViewTip;
	private TextView footViewSet;
	private View noDateView;
	/**
	 * Footer layout inflated in initView and attached in initValue; it stays GONE until updateUI
	 * handles user type 2, 4, 5 or 6.
	 */
	private LinearLayout inflate;
	private static final long serialVersionUID = 1840068521844587263L;
	private boolean isRefresh = false;

	/**
	 * Filled from the response in onCallbackFromThread and passed on to setUserType.
	 */
	private ArrayList<WithDrawCardVO> withDrawCardList;
	private ArrayList<RechangeCardVO> rechangeCardList;
	/**
	 * Rebuilt by setUserType on each accepted response; click handlers read element 0 when tapped,
	 * so it must hold at least one card by then.
	 */
	private ArrayList<BankCardItem> bankCardItems;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_bankcard);
	}

	@Override
	public void init() {
	}

	@Override
	public void initView() {
		ic_comtitle_tv = (TextView) findViewById(R.id.ic_comtitle_tv);
		img_left = (ImageView) findViewById(R.id.ic_comleft_img);
		ic_comright_iv = (ImageView) findViewById(R.id.ic_comright_iv);
		list_card = (ListView) findViewById(R.id.bankcard_list);
		tv_setcard = (TextView) findViewById(R.id.bankcard_tv_setcard);
		tv_toptip = (TextView) findViewById(R.id.bankcard_tv_toptip);

		// Inflated with no parent; it only joins the list when initValue adds it as a footer.
		inflate = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.item_banklist_footer, null);

	}

	@Override
	public void initListener() {
		ic_comright_iv.setOnClickListener(this);
		img_left.setOnClickListener(this);

	}

	@Override
	public void initValue() {
		ic_comtitle_tv.setText(R.string.string_bankcard);
		cardAdapter = new CardAdapter(context);
		list_card.setAdapter(cardAdapter);

		list_card.addFooterView(inflate);
		// The footer children exist only inside inflate, so they are looked up from it rather than
		// through findViewById on the activity.
		footViewSet = (TextView) inflate
				.findViewById(R.id.bankcard_foot_setcard);
		footViewTip = (TextView) inflate.findViewById(R.id.bankcard_foot_bottip);

		// 默认是没有充值提现卡和安全痛提示
		inflate.setVisibility(View.GONE);
		footViewTip.setVisibility(View.GONE);
		footViewSet.setVisibility(View.GONE);
		tv_setcard.setVisibility(View.GONE);
		tv_toptip.setVisibility(View.GONE);
		// This second header tip has no field; it is looked up by id here and again in each
		// updateUI case.
		findViewById(R.id.bankcard_tv_toptip2).setVisibility(View.GONE);

		list_card.setOnScrollListener(this);
	}

	@Override
	public void noNetView() {

	}

	@Override
	public void haveNetView() {

	}

	/**
	 * 查询所绑定银行卡列表
	 * 
	 */
	private void queryBindCardsHttps() {
		// The request body is the common header from ParamsSimple; the Constants.CODE_BANKCARDLIST
		// tag is the value onCallbackFromThread switches on to handle the reply.
		ParamsSimple ps = new ParamsSimple();
		ps.header();
		httpsRequest(Constants.BASE_URL + "/app/user/v4_0_0/bankcardlist.c",
				ps.toString(), true, "", Constants.CODE_BANKCARDLIST);
	}

	@Override
	public void onClick(View v) {
		// ic_comright_iv also sends clicks here, but it has no case and falls through to default.
		switch (v.getId()) {
		case R.id.ic_comleft_img:
			goback();
			break;

		default:
			break;
		}
	}

	// 实名提示
	private void showNoRealNameDialog() {

		// Only BUTTON1 starts BRealNameMakeSureActivity, tagged with fromPage=bankcardManager;
		// every button dismisses the dialog.
		DialogUtil.showDoubleBtnTipDialog(this,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON1) {
							// 实名认证
							Intent mIntent = new Intent();
							mIntent.putExtra("fromPage", "bankcardManager");
							mIntent.setClass(context,
									BRealNameMakeSureActivity.class);
							startActivity(mIntent);
						}
						dialog.dismiss();
					}
				}, "添加银行卡前，请先实名认证", "去认证", "取消");
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads on every return to the foreground, so the list reflects cards added or changed
		// on screens opened from here.
		queryBindCardsHttps();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onCallbackFromThread(String resultJson, int resultCode) {
		// Only the bank-card list reply is handled; any other result code is ignored.
		switch (resultCode) {
		// 查询银行卡
		case Constants.CODE_BANKCARDLIST:

			BankCardManagerResponse mBankCardManagerResponse = new BankCardManagerResponse();
			mBankCardManagerResponse.parseResponse(resultJson);
			// Cards are shown only when dealCode accepts the response; otherwise the branches
			// below choose between the login prompt and the empty view.
			if (StateCode.dealCode(mBankCardManagerResponse, this)) {
				boolean isRechange;
				// setUserType builds the list and updates the views only when both isRechange and
				// isWithDraw are true.
				if (mBankCardManagerResponse.getRechangeCardList().isEmpty()
						&& mBankCardManagerResponse.getRechangeCardList() == null) {
					isRechange = false;
				} else {
					isRechange = true;
					rechangeCardList = mBankCardManagerResponse
							.getRechangeCardList();
				}
				boolean isWithDraw;
				if (mBankCardManagerResponse.getWithDrawCardList().isEmpty()
						&& mBankCardManagerResponse.getWithDrawCardList() == null) {
					isWithDraw = false;
				} else {
					isWithDraw = true;
					withDrawCardList = mBankCardManagerResponse
							.getWithDrawCardList();
				}
				// The fields are passed rather than the response getters, so any list not replaced
				// in this call keeps its value from the previous reply.
				setUserType(isRechange, isWithDraw, withDrawCardList,rechangeCardList,
						mBankCardManagerResponse.getAsset(),
						mBankCardManagerResponse.isHasRWCard());
				// 登录超时，服务器异常。需要登录的界面点击后都跳转到登录界面。
			} else if (mBankCardManagerResponse.getResultCode() == Constants.NOT_LOGIN) {

				DialogUtil.showOneBtnTipDialog(context,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Opens login tagged login_bc_manager, clears the stored login
								// flag, and finishes this screen so that going back from login
								// does not return to it.
								Intent i = new Intent();
								i.putExtra("login_tag", "login_bc_manager");
								i.setClass(context, LoginNormalActivity.class);
								startActivity(i);
								UserSpUtil.setIsLogin(false);
								dialog.dismiss();
								BankCardManagerActivity.this.finish();
							}
						}, getResources().getString(R.string.login_timeout),
						getResources().getString(R.string.login_timeout_tip),
						getResources().getString(R.string.confirm), false);

			} else if (mBankCardManagerResponse.getResultCode() != Constants.ERR_UNREALNAME) {
				noDateView = createNoDataView("暂无数据");
				list_card.setEmptyView(noDateView);
			}

			break;
		}
	}

	/**
	 * Merges withdraw and recharge cards into one display list, with withdraw cards first, and
	 * drops a recharge card that duplicates a withdraw card. Both lists are dereferenced before
	 * the flags are checked, so neither may be null.
	 */
	private void setUserType(boolean isRechange, boolean isWithDraw,
			final ArrayList<WithDrawCardVO> withDrawCardList, final ArrayList<RechangeCardVO> rechangeCardList,
			final long asset, final boolean hasRWCard) {
		boolean isSameCard = false; // 充值提现卡是不是同一张卡
		String sameCardTail = ""; // 同一张卡后四位
		String sameBankType = ""; // 同一张卡银行类型
		// The has-card flag is stored whenever this runs, even when the list itself is not rebuilt
		// below.
		if (withDrawCardList.size() == 0 && rechangeCardList.size() == 0) {
			UserSpUtil.userInstance(context);
			UserSpUtil.setHasBankCard(false);
		} else {
			UserSpUtil.userInstance(context);
			UserSpUtil.setHasBankCard(true);
		}
		// When either flag is false, bankCardItems and the views are left as they were.
		if (isRechange && isWithDraw) {
			bankCardItems = new ArrayList<BankCardItem>();
			// Withdraw cards carry branch, sub-branch, city and province, and the recharge copies
			// below do not, so element 0 is a withdraw card whenever any exist; the footer tips
			// inspect its subBank and branchBank.
			for (int i = 0; i < withDrawCardList.size(); i++) {
				BankCardItem cardItem = new BankCardItem();
				WithDrawCardVO drawCard = withDrawCardList.get(i);
				cardItem.bankName = drawCard.bankName;
				cardItem.bankType = drawCard.bankType;
				cardItem.branchBank = drawCard.branchBank;
				cardItem.cardId = drawCard.cardId;
				cardItem.cardTail = drawCard.cardTail;
				cardItem.cardType = drawCard.cardType;
				cardItem.city = drawCard.city;
				cardItem.dayLimit = drawCard.dayLimit;
				cardItem.mobile = drawCard.mobile;
				cardItem.mobileH = drawCard.mobileH;
				cardItem.oneLimit = drawCard.oneLimit;
				cardItem.status = drawCard.status;
				cardItem.subBank = drawCard.subBank;
				cardItem.province = drawCard.province;
				bankCardItems.add(cardItem);
				// After the loop isSameCard tells whether any withdraw card matched a recharge card
				// by bankType and cardTail. sameCardTail and sameBankType keep the most recent match.
				for (int j = 0; j < rechangeCardList.size(); j++) {
					// cardItem.bankType must be non-null here, because equals is called on it.
					if (cardItem.bankType.equals(rechangeCardList.get(j).bankType) && cardItem.cardTail
							.equals(rechangeCardList.get(j).cardTail)) {
						isSameCard = true;
						sameCardTail = cardItem.cardTail;
						sameBankType = cardItem.bankType;
						break;
					}
				}
			}

			for (int i = 0; i < rechangeCardList.size(); i++) {
				BankCardItem cardItem = new BankCardItem();
				RechangeCardVO card = rechangeCardList.get(i);
				cardItem.bankName = card.bankName;
				cardItem.bankType = card.bankType;
				cardItem.cardId = card.cardId;
				cardItem.cardTail = card.cardTail;
				cardItem.cardType = card.cardType;
				cardItem.dayLimit = card.dayLimit;
				cardItem.mobile = card.mobile;
				cardItem.mobileH = card.mobileH;
				cardItem.oneLimit = card.oneLimit;
				cardItem.status = card.status;

				// 如果充值提现是同一张卡的话，充值卡不再显示
				if (sameBankType.equals(cardItem.bankType) && sameCardTail
						.equals(cardItem.cardTail)) {
					continue;
				}

				bankCardItems.add(cardItem);
			}

			// The user type that updateUI switches on comes from BankCardControl, built from the
			// asset, both card counts, hasRWCard and isSameCard.
			final BankCardControl bankCardControl = new BankCardControl(asset,
					withDrawCardList.size(), rechangeCardList.size(), hasRWCard,
					isSameCard);
			final UserPower power = bankCardControl.getUserPower();
			updateUI(power,asset);
		}

	}

	/**
	 * The adapter receives the new data first, so the cardAdapter.getCount() checks in cases 5 and
	 * 6 see the new list. Every case sets all visibilities explicitly, because earlier calls may
	 * have changed them.
	 */
	private void updateUI(final UserPower power,final long asset) {
		cardAdapter.setData(bankCardItems, power);
		switch (power.getUserType()) {
		// Type 1 shows no change buttons; it does not touch inflate, so the footer stays as the
		// last call left it (GONE on first load).
		case 1:
			tv_toptip.setVisibility(View.GONE);
			findViewById(R.id.bankcard_tv_toptip2).setVisibility(View.GONE);
			tv_setcard.setVisibility(View.GONE);
			footViewTip.setVisibility(View.VISIBLE);
			footViewSet.setVisibility(View.GONE);
			break;
		// Type 2 shows the header and footer tips and change-withdraw-card buttons in both places.
		case 2:
			tv_toptip.setVisibility(View.VISIBLE);
			inflate.setVisibility(View.VISIBLE);
			findViewById(R.id.bankcard_tv_toptip2).setVisibility(View.VISIBLE);
			tv_setcard.setVisibility(View.VISIBLE);
			footViewTip.setVisibility(View.VISIBLE);
			footViewSet.setVisibility(View.VISIBLE);
			footViewSet.setText("更换提现卡");
			footViewTip
					.setText("*为保证账户资金安全，请先将提现卡设置为充值/提现一体卡(点击银行卡可进行设置)");
			tv_toptip.setText("*为保证账户资金安全，请先将提现卡设置为充值/提现一体卡");
			tv_setcard.setText("更换提现卡");
			tv_setcard.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					// With zero assets the user goes straight to AddBankCardActivity with the card
					// power and the first card; otherwise the change-card notice page opens in
					// WebActivity.
					if (asset == 0) {
						i.setClass(context, AddBankCardActivity.class);
						i.putExtra("login_tag", "bankcardmanager_into");
						i.putExtra("card_power", power);
						// bankCardItems is read when the button is tapped, so after a refresh this
						// sends the current first card, not the one present when the listener was
						// set.
						i.putExtra("bankcardinfo", (Serializable) bankCardItems.get(0));
					} else {
						i.setClass(context, WebActivity.class);
						i.putExtra("web_url", Constants.BASE_STATIC_URL
								+ "/app_static/h5/changecardnote.html");
						i.putExtra("web_title", "更换银行卡须知");
					}

					startActivity(i);
				}
			});

			// This footer handler does not add bankcardinfo, unlike the header button in this case
			// and both buttons in cases 4 to 6.
			footViewSet.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					if (asset == 0) {
						i.setClass(context, AddBankCardActivity.class);
						i.putExtra("login_tag", "bankcardmanager_into");
						i.putExtra("card_power", power);
					} else {
						i.setClass(context, WebActivity.class);
						i.putExtra("web_url", Constants.BASE_STATIC_URL
								+ "/app_static/h5/changecardnote.html");
						i.putExtra("web_title", "更换银行卡须知");
					}

					startActivity(i);
				}
			});

			// The tip is tappable and opens a one-button dialog explaining that a combined card
			// can both recharge and withdraw and cannot be changed freely once set.
			tv_toptip.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogUtil.showOneBtnTipDialog(context, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, getResources().getText(R.string.string_bank_comcard_ask).toString(),
							"充值/提现一体卡既可以充值也可以提现\n为了保障资金安全，设置成功后不可随意更改；如需更换，请联系客服",
							"我知道了");
				}
			});

			break;
		// Type 3 shows both tips with the footer text from resources and no change buttons; it
		// does not touch inflate.
		case 3:
			tv_toptip.setVisibility(View.VISIBLE);
			findViewById(R.id.bankcard_tv_toptip2).setVisibility(View.VISIBLE);
			tv_setcard.setVisibility(View.GONE);
			footViewTip.setVisibility(View.VISIBLE);
			footViewSet.setVisibility(View.GONE);
			footViewTip.setText(getResources().getString(
					R.string.string_bank_bottip));

			tv_toptip.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogUtil.showOneBtnTipDialog(context, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, getResources().getText(R.string.string_bank_comcard_ask).toString(),
							"充值/提现一体卡既可以充值也可以提现\n为了保障资金安全，设置成功后不可随意更改；如需更换，请联系客服",
							"我知道了");
				}
			});

			break;
		// Type 4 shows only the header change button; footViewSet gets its text and listener but
		// stays GONE in this case.
		case 4:
			tv_toptip.setVisibility(View.GONE);
			findViewById(R.id.bankcard_tv_toptip2).setVisibility(View.GONE);
			tv_setcard.setVisibility(View.VISIBLE);
			footViewTip.setVisibility(View.VISIBLE);
			footViewSet.setVisibility(View.GONE);
			inflate.setVisibility(View.VISIBLE);

			footViewSet.setText("更换银行卡");
			// The footer tip invites completing the branch details when the first card has neither
			// subBank nor branchBank, and invites editing them otherwise.
			if(StringUtil.isEmpty(bankCardItems.get(0).subBank) && StringUtil.isEmpty(bankCardItems.get(0).branchBank)) {
                footViewTip.setText("*点击银行卡，可完善开户行信息，提高单笔提现额度");
            }else{
                footViewTip.setText("*点击银行卡，可修改开户行信息");
            }
			tv_setcard.setText("更换银行卡");
			tv_setcard.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					if (asset == 0) {
						i.setClass(context, AddBankCardActivity.class);
						i.putExtra("login_tag", "bankcardmanager_into");
						i.putExtra("card_power", power);
						i.putExtra("bankcardinfo", (Serializable) bankCardItems.get(0));
					} else {
						i.setClass(context, WebActivity.class);
						i.putExtra("web_url", Constants.BASE_STATIC_URL
								+ "/app_static/h5/changecardnote.html");
						i.putExtra("web_title", "更换银行卡须知");
					}

					startActivity(i);
				}
			});

			footViewSet.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					if (asset == 0) {
						i.setClass(context, AddBankCardActivity.class);
						i.putExtra("login_tag", "bankcardmanager_into");
						i.putExtra("card_power", power);
						i.putExtra("bankcardinfo", (Serializable) bankCardItems.get(0));
					} else {
						i.setClass(context, WebActivity.class);
						i.putExtra("web_url", Constants.BASE_STATIC_URL
								+ "/app_static/h5/changecardnote.html");
						i.putExtra("web_title", "更换银行卡须知");
					}

					startActivity(i);
				}
			});
			break;
		// Type 5 concerns the combined card. When cardAdapter reports more than six rows the
		// change button moves from the header to the footer; for example, seven rows show
		// footViewSet and hide tv_setcard.
		case 5:
			tv_toptip.setVisibility(View.GONE);
			findViewById(R.id.bankcard_tv_toptip2).setVisibility(View.GONE);
			inflate.setVisibility(View.VISIBLE);
			if (cardAdapter.getCount() > 6) {
				footViewSet.setVisibility(View.VISIBLE);
				tv_setcard.setVisibility(View.GONE);
			} else {
				tv_setcard.setVisibility(View.VISIBLE);
				footViewSet.setVisibility(View.GONE);
			}
			footViewTip.setVisibility(View.VISIBLE);
			footViewSet.setText("更换充值/提现一体卡");
			if(StringUtil.isEmpty(bankCardItems.get(0).subBank) && StringUtil.isEmpty(bankCardItems.get(0).branchBank)) {
                footViewTip.setText("*点击银行卡，可完善开户行信息，提高单笔提现额度");
            }else{
                footViewTip.setText("*点击银行卡，可修改开户行信息");
            }
			tv_setcard.setText("更换充值/提现一体卡");
			tv_setcard.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					if (asset == 0) {
						i.setClass(context, AddBankCardActivity.class);
						i.putExtra("login_tag", "bankcardmanager_into");
						i.putExtra("card_power", power);
						i.putExtra("bankcardinfo", (Serializable) bankCardItems.get(0));
					} else {
						i.setClass(context, WebActivity.class);
						i.putExtra("web_url", Constants.BASE_STATIC_URL
								+ "/app_static/h5/changecardnote.html");
						i.putExtra("web_title", "更换银行卡须知");
					}

					startActivity(i);
				}
			});

			footViewSet.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					if (asset == 0) {
						i.setClass(context, AddBankCardActivity.class);
						i.putExtra("login_tag", "bankcardmanager_into");
						i.putExtra("card_power", power);
						i.putExtra("bankcardinfo", (Serializable) bankCardItems.get(0));
					} else {
						i.setClass(context, WebActivity.class);
						i.putExtra("web_url", Constants.BASE_STATIC_URL
								+ "/app_static/h5/changecardnote.html");
						i.putExtra("web_title", "更换银行卡须知");
					}

					startActivity(i);
				}
			});
			break;
		// Type 6 combines type 2's tips and change-withdraw-card text with type 5's header/footer
		// switch at more than six rows.
		case 6:
			tv_toptip.setVisibility(View.VISIBLE);
			findViewById(R.id.bankcard_tv_toptip2).setVisibility(View.VISIBLE);
			inflate.setVisibility(View.VISIBLE);
			if (cardAdapter.getCount() > 6) {
				tv_setcard.setVisibility(View.GONE);
				footViewSet.setVisibility(View.VISIBLE);

			} else {
				tv_setcard.setVisibility(View.VISIBLE);
				footViewSet.setVisibility(View.GONE);

			}
			footViewTip.setVisibility(View.VISIBLE);
			footViewSet.setText("更换提现卡");
			footViewTip
					.setText("*为保证账户资金安全，请先将提现卡设置为充值/提现一体卡(点击银行卡可进行设置)");
			tv_toptip.setText("*为保证账户资金安全，请先将提现卡设置为充值/提现一体卡");
			tv_setcard.setText("更换提现卡");
			tv_setcard.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					if (asset == 0) {
						i.setClass(context, AddBankCardActivity.class);
						i.putExtra("login_tag", "bankcardmanager_into");
						i.putExtra("card_power", power);
						i.putExtra("bankcardinfo", (Serializable) bankCardItems.get(0));
					} else {
						i.setClass(context, WebActivity.class);
						i.putExtra("web_url", Constants.BASE_STATIC_URL
								+ "/app_static/h5/changecardnote.html");
						i.putExtra("web_title", "更换银行卡须知");
					}

					startActivity(i);
				}
			});

			footViewSet.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					if (asset == 0) {
						i.setClass(context, AddBankCardActivity.class);
						i.putExtra("login_tag", "bankcardmanager_into");
						i.putExtra("card_power", power);
						i.putExtra("bankcardinfo", (Serializable) bankCardItems.get(0));
					} else {
						i.setClass(context, WebActivity.class);
						i.putExtra("web_url", Constants.BASE_STATIC_URL
								+ "/app_static/h5/changecardnote.html");
						i.putExtra("web_title", "更换银行卡须知");
					}

					startActivity(i);
				}
			});

			tv_toptip.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogUtil.showOneBtnTipDialog(context, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, getResources().getText(R.string.string_bank_comcard_ask).toString(),
							"充值/提现一体卡既可以充值也可以提现\n为了保障资金安全，设置成功后不可随意更改；如需更换，请联系客服",
							"我知道了");
				}
			});

			break;
		}
	}

	@Override
	public Activity initContext() {
		return this;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Estimates the list height as the first child's height times the number of child views
	 * currently laid out. For example, 4 children of 120 px give 480. This assumes equal row
	 * heights and at least one child, and counts only views attached at the moment, not every
	 * adapter row.
	 */
	private int getListViewHeight() {
		int count = list_card.getChildCount();
		int height = list_card.getChildAt(0).getHeight();
		int listHeight = height * count;

		return listHeight;
	}

}
