/*
 * Opens an investment's details, taps its first contract, and follows the server's check to either
 * the PDF screen or a waiting message. For a loan bought more than an hour earlier, the check
 * passes and the PDF screen saves the file under the app's files directory. It then ends on its
 * no-data layout with the hint to read the file elsewhere, and, once the server is stopped, with
 * the load failure hint instead. For a flash plan bought just now, the check answers with a toast
 * and no screen starts.
 */
package com.daldetro.sp2p.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.main.PdfActivity;
import com.daldetro.sp2p.activity.mine.DetailsOfCreditorActivity;
import com.daldetro.sp2p.activity.mine.DetailsOfCreditorTwoActivity;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.stub.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

public class ContractTest extends RecordsTest {

	/** The contract rows' names take their index as id (DetailsOfCreditor*Activity). */
	private static TextView contract(View protocol, int index) {
		// Each contract row is a child of the protocol layout. The name inside it is found by
		// using the row's index as the view id, so row 0's name has id 0.
		return (TextView) ((LinearLayout) protocol).getChildAt(index).findViewById(index);
	}

	/** PdfActivity once it has loaded the contract or given up: either way it ends on its no-data layout here. */
	private static PdfActivity openPdf(Intent intent) throws Exception {
		PdfActivity pdf = start(PdfActivity.class, intent);
		// Both outcomes, a file that can't be rendered and a download that failed, end with this
		// layout shown, so the wait works for either.
		waitUntil(() -> pdf.findViewById(R.id.pdf_no_data_layout).isShown());
		return pdf;
	}

	@Test
	public void aGeneratedContractIsCheckedDownloadedAndShown() throws Exception {
		login();
		State.Investment inv = invest(product(State.KIND_JXZQ, 0), 1000);
		synchronized (server.state()) {
			// bought over an hour ago: the contract has been generated
			inv.time -= 2 * 3600 * 1000;
		}
		Intent details = new Intent(RuntimeEnvironment.getApplication(), DetailsOfCreditorActivity.class)
				.putExtra("id_invest", inv.id).putExtra("invest_type", "0");
		DetailsOfCreditorActivity d = start(DetailsOfCreditorActivity.class, details);
		waitForCalls(Constants.API_CREDITORDETAILS, 1);

		TextView name = contract(d.findViewById(R.id.ll_creditor_protocol), 0);
		assertEquals("借款协议", name.getText().toString());
		name.performClick();
		waitForCalls(Constants.API_CHECKOUT_PROTOCOL, 1);
		// The contract check is keyed by the investment id.
		assertEquals(String.valueOf(inv.id), server.lastCall(Constants.API_CHECKOUT_PROTOCOL).param("id"));
		Intent next = nextStarted(d, PdfActivity.class);
		assertEquals("借款协议", next.getStringExtra("pdf_dir"));
		assertEquals("精选债券A-01", next.getStringExtra("pdf_title"));

		PdfActivity pdf = openPdf(next);
		// The saved name is contract_<investment id>_<row index>.pdf. The file must begin with the
		// PDF header and name the investment.
		byte[] saved = Files.readAllBytes(new File(pdf.getFilesDir(), "contract_" + inv.id + "_0.pdf").toPath());
		assertTrue(new String(saved, "US-ASCII").startsWith("%PDF-"));
		assertTrue(new String(saved, "US-ASCII").contains("Contract " + inv.id));
		// PdfRenderer has no native library on a JVM host, so the page shows the hint to read it elsewhere
		assertEquals(pdf.getString(R.string.pdf_tip_pc), text(pdf, R.id.pdf_fail_tip));

		// With the server stopped, the same Intent ends on pdf_tip_loadfail instead of pdf_tip_pc.
		server.stop();
		PdfActivity offline = openPdf(next);
		assertEquals(offline.getString(R.string.pdf_tip_loadfail), text(offline, R.id.pdf_fail_tip));
	}

	@Test
	public void aContractNotGeneratedYetShowsItsMessage() throws Exception {
		login();
		State.Investment inv = invest(product(State.KIND_SZJH, 0), 1000);
		Intent details = new Intent(RuntimeEnvironment.getApplication(), DetailsOfCreditorTwoActivity.class)
				.putExtra("type", "1").putExtra("id_pid", inv.productId).putExtra("id_invest", inv.id);
		DetailsOfCreditorTwoActivity d = start(DetailsOfCreditorTwoActivity.class, details);
		waitForCalls(Constants.API_CREDITORDETAILS_TWO, 1);

		contract(d.findViewById(R.id.ll_creditor_protocol_two), 0).performClick();
		waitForCalls(Constants.API_CHECKOUT_PROTOCOL, 1);
		// The flash plan's check sends type 1, which matches the type extra given to the details
		// screen.
		assertEquals("1", server.lastCall(Constants.API_CHECKOUT_PROTOCOL).param("type"));
		assertEquals("合同生成需要一段时间，请一小时后点击查看", toast());
		// Along with the toast, no activity is started.
		assertNull(nextStarted(d));
	}
}
