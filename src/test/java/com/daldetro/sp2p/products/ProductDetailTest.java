/*
 * Opens a plan's detail screen the way the buy screen does, by tapping its info row, and checks
 * the three tabs for two plan kinds. openFromBuyScreen starts BuyProductActivity with only id_pid,
 * waits for its plan load, taps pro_r_info and returns the ProductDetailActivity that was started.
 * For the flash plan, each tab loads its own list on its first click: terms, bonds, then buyers.
 * For the company plan, the first tab holds company info and the loan tab its details. A second
 * company plan, started from a copy of the same Intent with another id_pid, shows its own text.
 */
package com.daldetro.sp2p.products;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.info.BuyProductActivity;
import com.daldetro.sp2p.activity.info.ProductDetailActivity;
import com.daldetro.sp2p.activity.info.adapter.BondCompositionAdapter;
import com.daldetro.sp2p.activity.info.adapter.P2cDetailAdapter;
import com.daldetro.sp2p.activity.info.adapter.P2cInfoAdapter;
import com.daldetro.sp2p.activity.info.adapter.ProductDetailAdapter;
import com.daldetro.sp2p.activity.info.adapter.ProjectbidRecordAdapter;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.stub.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

/** A plan's details in three tabs, opened from the info row of its buy screen. */
public class ProductDetailTest extends ProductTest {

	private ProductDetailActivity openFromBuyScreen(State.Product p) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyProductActivity.class);
		intent.putExtra("id_pid", p.id);
		BuyProductActivity buy = start(BuyProductActivity.class, intent);
		// The info row is tapped only after the plan detail has arrived.
		waitForCalls(Constants.NOAPI_PLANDETAIL, 1);
		click(buy, R.id.pro_r_info);
		return startNext(buy, ProductDetailActivity.class);
	}

	@Test
	public void aFlashPlanShowsItsTermsItsBidsAndItsBuyers() throws Exception {
		State.Product p = product(State.KIND_SZJH, 0);
		// A single 3000 purchase by the demo user gives the single buyer row. It shows the mobile
		// masked as 138****8000 and the amount as 3000元.
		invest(user(State.DEMO_MOBILE), p, new BigDecimal("3000"));
		ProductDetailActivity a = openFromBuyScreen(p);
		waitForCalls(Constants.NOAPI_PRODETAIL, 1);
		assertEquals("闪赚详情", text(a, R.id.ic_comtitle_tv));
		assertEquals("优选债权组合", rowText(a, ProductDetailAdapter.class, 0, R.id.project_info_value));

		click(a, R.id.pro_detail_tv_loan);
		waitForCalls(Constants.NOAPI_PLANPACKBID, 1);
		assertEquals(3, adapterOn(a, BondCompositionAdapter.class).getCount());
		assertEquals("精选债券A-01", rowText(a, BondCompositionAdapter.class, 0, R.id.project_list_itemtext1));

		click(a, R.id.pro_detail_tv_record);
		waitForCalls(Constants.NOAPI_PLANPACKUSER, 1);
		// The buyer list is asked for from page 1.
		assertEquals("1", server.lastCall(Constants.NOAPI_PLANPACKUSER).param("pn"));
		assertEquals(1, adapterOn(a, ProjectbidRecordAdapter.class).getCount());
		assertEquals("138****8000", rowText(a, ProjectbidRecordAdapter.class, 0, R.id.project_list_itemtext1));
		assertEquals("3000元", rowText(a, ProjectbidRecordAdapter.class, 0, R.id.project_list_itemtext2));
	}

	@Test
	public void aCompanyPlanShowsTheCompanyAndItsTerms() throws Exception {
		ProductDetailActivity a = openFromBuyScreen(product(State.KIND_QNB, 0));
		waitForCalls(Constants.NOAPI_P2CPUBLISH, 1);
		assertEquals("企诺宝详情", text(a, R.id.ic_comtitle_tv));
		assertEquals("企业信息", text(a, R.id.pro_detail_tv_detail));
		assertEquals("企诺宝01期的借款企业为上市公司供应商，经营稳定。",
				rowText(a, P2cInfoAdapter.class, 0, R.id.p2cinfo_content));

		click(a, R.id.pro_detail_tv_loan);
		waitForCalls(Constants.NOAPI_P2CDETAIL, 1);
		assertEquals("企业经营周转", rowText(a, P2cDetailAdapter.class, 0, R.id.project_info_value));

		// the other 企诺宝, as the buy screen opens it, has its own company and terms
		ProductDetailActivity other = start(ProductDetailActivity.class,
				new Intent(a.getIntent()).putExtra("id_pid", product(State.KIND_QNB, 1).id));
		// The counts keep running: this screen's company info is the second call on that path, and
		// its loan tab makes the second detail call.
		waitForCalls(Constants.NOAPI_P2CPUBLISH, 2);
		assertEquals("企诺宝02期的借款企业为大型国企的二级子公司，信用评级AA。",
				rowText(other, P2cInfoAdapter.class, 0, R.id.p2cinfo_content));
		click(other, R.id.pro_detail_tv_loan);
		waitForCalls(Constants.NOAPI_P2CDETAIL, 2);
		assertEquals("设备更新改造", rowText(other, P2cDetailAdapter.class, 0, R.id.project_info_value));
	}
}
