package com.daldetro.sp2p.products;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.daldetro.sp2p.AppTest;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.stub.State;

import java.math.BigDecimal;

/** The amount a product has left, the lists of the detail screens, and buying on the bid buy screen. */
abstract class ProductTest extends AppTest {

	protected BigDecimal left(State.Product p) {
		synchronized (server.state()) {
			return p.left;
		}
	}

	/** The adapter of a list on the activity's screen that makes its rows, or null. */
	protected static BaseAdapter adapterOn(Activity a, Class<?> c) {
		return adapterOf(a.getWindow().getDecorView(), c);
	}

	/** A text of a row that the adapter of that class on the activity's screen makes. */
	protected static String rowText(Activity a, Class<?> adapter, int position, int id) {
		return text(row(adapterOn(a, adapter), position), id);
	}

	/**
	 * Types the amount on BuyBidActivity, ticks its agreement (ticked at first) off and on again, which
	 * enables the button, and sends it.
	 */
	protected static void buyOnBidScreen(Activity b, String yuan) {
		type(b, R.id.buy_ed_moneybuy, yuan);
		click(b, R.id.buy_img_0);
		click(b, R.id.buy_img_0);
		click(b, R.id.buy_btn_commit);
	}
}
