/*
 * Stand-in for the billing SDK's result that SignDialog hands to its caller's handler.
 */
package mm.purchasesdk.sign;

public class SignResult {
	public static final int PAID = 200;
	public static final int UNPAID = 201;
	private int resultCode;
	private Object resultData;

	public int getResultCode() {
		return resultCode;
	}

	void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	void setResultData(Object resultData) {
		this.resultData = resultData;
	}
}
