/*
 * Stand-in for the billing SDK's signing state: 0 idle, 1 signing.
 */
package mm.purchasesdk.sign;

public class SignState {
	public static int status = 0;
}
