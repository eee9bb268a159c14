/*
 * Payment screen: it shows BillKey.mPrice and its pay button opens the SDK's SignDialog with
 * payHandler as the callback. A paid result stores PayStatus 1 in ebConfig, reports the payment
 * through AceStat and closes. Any other result shows a toast and leaves the screen open for
 * another try.
 */
package com.android.acehk.ebook.acebook201401231435332176;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rallatec.comm.BillKey;
import com.vallenix.mobileace.AceStat;

import mm.purchasesdk.sign.SignDialog;
import mm.purchasesdk.sign.SignResult;

/**
 * Pays for the chapters from the third on, through the billing SDK's sign dialog.
 */
public class PayMethord extends Activity {
	/** AceStat's channel number for the one pay method, the billing SDK's dialog. */
	private static final int PAY_CHANNEL_SIGN = 1;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity; the
	 * dialog's message carries a SignResult in obj.
	 */
	private final Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (((SignResult) msg.obj).getResultCode() == SignResult.PAID) {
				// PayTest checks this value and then sees chapter three open in the reader instead
				// of payment.
				getSharedPreferences("ebConfig", MODE_PRIVATE).edit().putInt("PayStatus", 1).commit();
				// PayTest shows this arriving as a channelPay post with paychannel 1 and a cost
				// equal to the price.
				new AceStat(PayMethord.this).PayforEbook(PAY_CHANNEL_SIGN, BillKey.mPrice);
				finish();
			} else {
				Toast.makeText(PayMethord.this, "支付未完成", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay);
		((TextView) findViewById(R.id.tvPrice)).setText(getString(R.string.price_label) + BillKey.mPrice);
		findViewById(R.id.btnPay).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new SignDialog(PayMethord.this, payHandler).show();
			}
		});
	}
}
