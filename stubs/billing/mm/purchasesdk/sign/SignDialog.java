/*
 * Stand-in for the billing SDK's sign dialog, which can't be had here. It charges nothing: its
 * buttons 3 (sign), 4 (action) and 5 (close) drive SignClickListener, signing runs in the
 * stand-in SignClickThread, and the result goes to the caller's handler.
 */
package mm.purchasesdk.sign;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ccit.mmwlan.vo.SignView;

public class SignDialog extends Dialog {
	final SignResult result = new SignResult();
	final Handler callbackHandler;
	final SignHandler handler = new SignHandler(this);
	private final TextView message;
	private final Button actionButton;
	private SignView signView;

	public SignDialog(Context context, Handler callbackHandler) {
		super(context);
		this.callbackHandler = callbackHandler;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		message = new TextView(context);
		message.setText("Billing stand-in: sign, then pay");
		layout.addView(message);
		addButton(layout, 3, "Sign");
		actionButton = addButton(layout, 4, "Pay");
		actionButton.setEnabled(false);
		addButton(layout, 5, "Close");
		setContentView(layout);
	}

	private Button addButton(LinearLayout layout, int id, String label) {
		Button button = new Button(getContext());
		button.setId(id);
		button.setText(label);
		button.setOnClickListener(new SignClickListener(this));
		layout.addView(button);
		return button;
	}

	boolean canSign() {
		return SignState.status == 0;
	}

	void beginSign() {
		SignState.status = 1;
	}

	static void onSignButtonClicked(SignDialog dialog, View signButton) {
		signButton.setEnabled(false);
	}

	static void onSignViewReceived(SignDialog dialog, SignView signView) {
		dialog.signView = signView;
		dialog.message.setText(signView.getText());
		dialog.actionButton.setEnabled(true);
	}

	boolean isActionEnabled() {
		return signView != null;
	}

	void performAction() {
		SignState.status = 0;
		dismiss();
		result.setResultCode(signView.isPaid() ? SignResult.PAID : SignResult.UNPAID);
		result.setResultData(signView.getText());
		Message msg = callbackHandler.obtainMessage();
		msg.what = 4;
		msg.obj = result;
		msg.sendToTarget();
	}
}
