/*
 * Routes clicks in the sign dialog by view id: id 3 starts signing on a background thread, id 4
 * runs the dialog's action if enabled, and id 5 closes the dialog and reports its result.
 */
package mm.purchasesdk.sign;

import android.os.Message;
import android.view.View;

/**
 * 点击事件监听器
 * 
 * 
 */
class SignClickListener implements View.OnClickListener {

	final SignDialog dialog;

	SignClickListener(SignDialog paramSignDialog) {
		dialog = paramSignDialog;
	}

	@Override
	public void onClick(View paramView) {
		int id = paramView.getId();
		Message msg;
		switch (id) {
		case 3:
			if (dialog.canSign()) {
				dialog.beginSign();
				new SignClickThread(this).start();
				SignDialog.onSignButtonClicked(dialog,paramView);
			}
			break;
		case 4:
			if (dialog.isActionEnabled())
				dialog.performAction();
			break;
		case 5:
			// 关闭：重置状态并通知结果码222
			SignState.status = 0;
			dialog.dismiss();
			dialog.result.setResultCode(222);
			dialog.result.setResultData(null);
			// The dialog's result object goes out as msg.obj, so the receiver sees the code and
			// null data set just above.
			msg = dialog.callbackHandler.obtainMessage();
			msg.what = 5;
			msg.obj = dialog.result;
			msg.sendToTarget();
			break;
		default:
			break;
		}
	}
}
