package mm.purchasesdk.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignClickListenerTest {
	private final List<Message> received = new ArrayList<>();
	private final Handler caller = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Message.obtain copies each message because the looper recycles the original once
			// handleMessage returns.
			received.add(Message.obtain(msg));
		}
	};
	private SignDialog dialog;

	private void show() {
		dialog = new SignDialog(Robolectric.buildActivity(Activity.class).setup().get(), caller);
		dialog.show();
	}

	@After
	public void idle() {
		// SignState.status is static, so it is reset to 0 to keep tests apart.
		SignState.status = 0;
	}

	@Test
	public void closeSends222AndResetsTheState() {
		show();
		// Status 1 stands for a signing in progress.
		SignState.status = 1;
		dialog.findViewById(5).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, SignState.status);
		assertFalse(dialog.isShowing());
		assertEquals(1, received.size());
		assertEquals(5, received.get(0).what);
		assertEquals(222, ((SignResult) received.get(0).obj).getResultCode());
	}

	@Test
	public void signClickWhileSigningStartsNoSecondSigning() throws Exception {
		show();
		SignState.status = 1;
		dialog.findViewById(3).performClick();
		// Time for a signing thread, had one started, to post its answer.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		// The sign button stays enabled and Pay stays off, so clicking Pay below must send
		// nothing.
		assertTrue(dialog.findViewById(3).isEnabled());
		assertFalse(dialog.isActionEnabled());
		dialog.findViewById(4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(received.isEmpty());
	}
}
