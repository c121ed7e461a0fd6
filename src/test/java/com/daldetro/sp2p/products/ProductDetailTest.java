package com.daldetro.sp2p.products;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.info.BuyProductActivity;
import com.daldetro.sp2p.activity.info.ProductDetailActivity;
import com.daldetro.sp2p.activity.info.adapter.BondCompositionAdapter;
import com.daldetro.sp2p.activity.info.adapter.P2cDetailAdapter;
import com.daldetro.sp2p.activity.info.adapter.P2cInfoAdapter;
import com.daldetro.sp2p.activity.info.adapter.ProductDetailAdapter;
import com.daldetro.sp2p.activity.info.adapter.ProjectbidRecordAdapter;
import com.daldetro.sp2p.stub.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

/** A plan's details in three tabs, opened from the info row of its buy screen. */
public class ProductDetailTest extends ProductTest {

	private static final String PRODUCT = "/app/v3_0_2/queryPackProductDetail.c";
	private static final String BIDS = "/app/v2_0_0/queryPackBids.c";
	private static final String USERS = "/app/v2_0_0/queryPackUsers.c";
	private static final String PUBLISH = "/app/v4_0_0/qnbPublish.c";

	private ProductDetailActivity openFromBuyScreen(State.Product p) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyProductActivity.class);
		intent.putExtra("id_pid", p.id);
		BuyProductActivity buy = start(BuyProductActivity.class, intent);
		waitForCalls(BuyProductTest.DETAIL, 1);
		buy.findViewById(R.id.pro_r_info).performClick();
		return startNext(buy, ProductDetailActivity.class);
	}

	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	@Test
	public void aFlashPlanShowsItsTermsItsBidsAndItsBuyers() throws Exception {
		State.Product p = product(State.KIND_SZJH, 0);
		synchronized (server.state()) {
			server.state().invest(server.state().userByMobile(State.DEMO_MOBILE), p, new BigDecimal("3000"));
		}
		ProductDetailActivity a = openFromBuyScreen(p);
		waitForCalls(PRODUCT, 1);
		assertEquals("闪赚详情", text(a, R.id.ic_comtitle_tv));
		assertEquals("优选债权组合", rowText(adapterOf(root(a), ProductDetailAdapter.class), 0, R.id.project_info_value));

		a.findViewById(R.id.pro_detail_tv_loan).performClick();
		waitForCalls(BIDS, 1);
		assertEquals(3, adapterOf(root(a), BondCompositionAdapter.class).getCount());
		assertEquals("精选债券A-01", rowText(adapterOf(root(a), BondCompositionAdapter.class), 0, R.id.project_list_itemtext1));

		a.findViewById(R.id.pro_detail_tv_record).performClick();
		waitForCalls(USERS, 1);
		assertEquals("1", server.lastCall(USERS).param("pn"));
		ProjectbidRecordAdapter buyers = (ProjectbidRecordAdapter) adapterOf(root(a), ProjectbidRecordAdapter.class);
		assertEquals(1, buyers.getCount());
		assertEquals("138****8000", rowText(buyers, 0, R.id.project_list_itemtext1));
		assertEquals("3000元", rowText(buyers, 0, R.id.project_list_itemtext2));
	}

	@Test
	public void aCompanyPlanShowsTheCompanyAndItsTerms() throws Exception {
		ProductDetailActivity a = openFromBuyScreen(product(State.KIND_QNB, 0));
		waitForCalls(PUBLISH, 1);
		assertEquals("企诺宝详情", text(a, R.id.ic_comtitle_tv));
		assertEquals("企业信息", text(a, R.id.pro_detail_tv_detail));
		assertEquals("企诺宝01期的借款企业为上市公司供应商，经营稳定。",
				rowText(adapterOf(root(a), P2cInfoAdapter.class), 0, R.id.p2cinfo_content));

		a.findViewById(R.id.pro_detail_tv_loan).performClick();
		waitForCalls(PRODUCT, 1);
		assertEquals("企业经营周转", rowText(adapterOf(root(a), P2cDetailAdapter.class), 0, R.id.project_info_value));
	}
}
