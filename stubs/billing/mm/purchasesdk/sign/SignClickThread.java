/*
 * Stand-in for the billing SDK's signing thread: it reaches no billing service and answers
 * unpaid, unless a test has called answerPaid(true). The answer goes to the dialog's SignHandler
 * as message 100.
 */
package mm.purchasesdk.sign;

import com.ccit.mmwlan.vo.SignView;

public class SignClickThread extends Thread {
	private static boolean paid = false;
	private final SignClickListener listener;

	SignClickThread(SignClickListener listener) {
		this.listener = listener;
	}

	/** For tests only. */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	@Override
	public void run() {
		SignView signView = new SignView(paid, paid ? "Signed: paid" : "Signed: not paid");
		listener.dialog.handler.obtainMessage(100, signView).sendToTarget();
	}
}
