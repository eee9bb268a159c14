/*
 * Passes the SignView carried by a message with what 100 to the dialog; messages with any other
 * what value are ignored.
 */
package mm.purchasesdk.sign;

import android.os.Handler;
import android.os.Message;

import com.ccit.mmwlan.vo.SignView;

/**
 * 处理签名视图消息
 * 
 */
class SignHandler extends Handler {

	final SignDialog dialog;

	SignHandler(SignDialog paramSignDialog) {
		dialog = paramSignDialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:// 只处理命令字为100的消息，将签名视图交给对话框
			SignView sv = (SignView) msg.obj;
			SignDialog.onSignViewReceived(dialog,sv);
			break;
		}

	}

}
