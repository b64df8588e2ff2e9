// Stand-in for the BeeCloud payment SDK's BCPay, as a billing stand-in: no payment service is
// available here, so every payment is answered unpaid ("FAIL", "PAY_UNAVAILABLE") and WeChat is
// reported as not installed.
package cn.beecloud;

import android.content.Context;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;

import java.util.Map;

public class BCPay {
	public enum PAYPAL_PAY_TYPE {
		SANDBOX
	}

	private static final BCPay instance = new BCPay();
	private static String result = "FAIL", errMsg = "PAY_UNAVAILABLE",
			detailInfo = "此处没有可用的支付服务 (no payment service is available here)";

	public static BCPay getInstance(Context context) {
		return instance;
	}

	/** For tests only (nothing in the app calls it): the answer every later payment gets. */
	public static void setTestResult(String testResult, String testErrMsg) {
		result = testResult;
		errMsg = testErrMsg;
		detailInfo = "test answer";
	}

	public static void initWechatPay(Context context, String wechatAppId) {
	}

	public static void initPayPal(String clientId, String secret, PAYPAL_PAY_TYPE type, boolean retrieveShipping) {
	}

	public static boolean isWXAppInstalledAndSupported() {
		return false;
	}

	public static boolean isWXPaySupported() {
		return false;
	}

	public void reqWXPaymentAsync(String title, int fee, String billNum, Map<String, String> optional,
			BCCallback callback) {
		answer(callback);
	}

	public void reqAliPaymentAsync(String title, int fee, String billNum, Map<String, String> optional,
			BCCallback callback) {
		answer(callback);
	}

	// Answers on a background thread, as a real payment would.
	private static void answer(final BCCallback callback) {
		final BCPayResult payResult = new BCPayResult(result, errMsg, detailInfo);
		new Thread() {
			public void run() {
				callback.done(payResult);
			}
		}.start();
	}
}
