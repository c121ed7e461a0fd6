/*
 * Checks the asset analysis screen after one new flash plan purchase on top of the seeded
 * holdings: the total, the six category rows, the pie chart, and which rows open another screen.
 * The chart is laid out and drawn by hand at 200 by 200 on a bitmap canvas so that Robolectric's
 * shadow canvas records its arcs. Row 0 opens the flash plan screen. Rows 3 and 4 only show a
 * toast and start nothing.
 */
package com.daldetro.sp2p.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.mine.BAccountDetailActivity;
import com.daldetro.sp2p.activity.mine.BMyFlashToEarnActivity;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.stub.State;
import com.daldetro.sp2p.widget.accountcerntchart.MagnificentChart;

import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

public class AssetAnalysisTest extends RecordsTest {

	@Test
	public void showsTheTotalTheChartAndTheCategoriesAndOpensTheirScreens() throws Exception {
		login();
		// 1000 at 7% over 3 months: 5.83 interest a month still to come
		invest(product(State.KIND_SZJH, 0), 1000);

		BAccountDetailActivity a = start(BAccountDetailActivity.class);
		waitForCalls(Constants.API_QUERY_ANALYZE, 1);

		// with the seeded 企诺宝01期: 5000 and 4 instalments of 36.66 to come
		assertEquals("￥15164.13", text(a, R.id.money_total_tv));
		assertEquals("15164.13", text(a, R.id.bottom_total_money_tv));

		ListView rows = (ListView) a.findViewById(R.id.product_list_lv);
		assertEquals(6, rows.getAdapter().getCount());
		View flash = row(rows, 0);
		assertEquals("闪赚计划", text(flash, R.id.item_tatalassert_tv));
		assertEquals("6.7%", text(flash, R.id.item_tatalpercen_tv));
		// 1000 principal plus three months of 5.83 gives 1017.49, and 1017.49 / 15164.13 is 6.7%.
		assertEquals("1017.49", text(flash, R.id.item_tatalmoney_tv));
		View company = row(rows, 1);
		assertEquals("企诺宝", text(company, R.id.item_tatalassert_tv));
		assertEquals("33.9%", text(company, R.id.item_tatalpercen_tv));
		// 5000 plus four instalments of 36.66 gives 5146.64, which is 33.9% of the total.
		assertEquals("5146.64", text(company, R.id.item_tatalmoney_tv));
		View balance = row(rows, 5);
		assertEquals("可用余额", text(balance, R.id.item_tatalassert_tv));
		assertEquals("9000.00", text(balance, R.id.item_tatalmoney_tv));

		// slices in whole percent of their sum (6 + 33 + 59): the flash plans, 企诺宝 and the balance
		MagnificentChart chart = (MagnificentChart) a.findViewById(R.id.magnificentChart);
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		chart.layout(0, 0, 200, 200);
		chart.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		// One arc per category row, six in all.
		assertEquals(6, drawn.getArcPaintHistoryCount());
		// Arcs 0, 1 and 5 belong to rows 0, 1 and 5. Each sweep is 360 times its whole percent
		// over 98; for row 0, 360 × 6 / 98 ≈ 22.04 degrees.
		assertEquals(360f * 6 / 98, drawn.getDrawnArc(0).sweepAngle, 0.01f);
		assertEquals(360f * 33 / 98, drawn.getDrawnArc(1).sweepAngle, 0.01f);
		assertEquals(360f * 59 / 98, drawn.getDrawnArc(5).sweepAngle, 0.01f);

		openRow(a, rows, 0, BMyFlashToEarnActivity.class);
		for (int category : new int[] { 3, 4 }) {
			ShadowToast.reset();
			// The toast count is reset before each tap so that an earlier toast can't end the
			// wait.
			tapRow(rows, category, () -> ShadowToast.shownToastCount() > 0);
			assertEquals("该版本暂不支持查看此详情功能", toast());
			assertNull(nextStarted(a));
		}
	}
}
