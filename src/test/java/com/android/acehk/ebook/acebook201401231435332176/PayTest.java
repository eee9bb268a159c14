package com.android.acehk.ebook.acebook201401231435332176;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.rallatec.comm.BillKey;
import com.rallatec.comm.GrobalVar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.Optional;

import mm.purchasesdk.sign.SignClickThread;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

	/**
	 * The paid answer is static, so it is reset to keep later tests unpaid.
	 */
	@After
	public void answerUnpaid() {
		SignClickThread.answerPaid(false);
	}

	@Test
	public void unpaidAnswerKeepsTheChapterLocked() throws Exception {
		bookIndex index = TestApp.contents();
		TestApp.clickRow(index, 2);
		PayMethord pay = TestApp.follow(index, PayMethord.class);
		assertTrue(((TextView) pay.findViewById(R.id.tvPrice)).getText().toString().endsWith("2.4"));
		signAndPay(pay);
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertEquals(0, GrobalVar.getSp().getInt("PayStatus", 0));
		// A second click on row 2 still leads to payment.
		TestApp.clickRow(index, 2);
		TestApp.follow(index, PayMethord.class);
	}

	@Test
	public void paidAnswerStoresThePayReportsItAndUnlocks() throws Exception {
		SignClickThread.answerPaid(true);
		// Earlier posts are cleared so payPost finds this payment's post and not an older one.
		StandInServer.REGISTRATIONS.clear();
		bookIndex index = TestApp.contents();
		TestApp.clickRow(index, 2);
		PayMethord pay = TestApp.follow(index, PayMethord.class);
		signAndPay(pay);
		assertEquals(1, GrobalVar.getSp().getInt("PayStatus", 0));
		assertTrue(pay.isFinishing());
		// AceStat's post arrives from another thread, so the test polls for it.
		TestApp.waitFor(() -> payPost().isPresent());
		// The posted cost, read as a number, must equal the price exactly.
		assertEquals((double) BillKey.mPrice, Double.parseDouble(payPost().get().get("cost")), 0);
		assertEquals("1", payPost().get().get("paychannel"));

		TestApp.clickRow(index, 2);
		TestApp.follow(index, AppPageActivity.class);
	}

	private static void signAndPay(PayMethord pay) throws InterruptedException {
		pay.findViewById(R.id.btnPay).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(3).performClick();
		TestApp.waitFor(() -> dialog.findViewById(4).isEnabled());
		dialog.findViewById(4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The first post whose action is channelPay, or empty if none has arrived.
	 */
	private static Optional<Map<String, String>> payPost() {
		return StandInServer.REGISTRATIONS.stream().filter(r -> "channelPay".equals(r.get("action"))).findFirst();
	}
}
