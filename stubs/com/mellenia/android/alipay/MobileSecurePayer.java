// Billing stand-in for the Alipay secure payer (no registry serves it): every payment answers unpaid.
package com.mellenia.android.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

public class MobileSecurePayer {

	/** The answer of a payment that did not go through (status 4000, success="false"). */
	static final String UNPAID = "resultStatus={4000};memo={};result={success=\"false\"&sign_type=\"RSA\"}";

	private static String answer = UNPAID;
	static int answerStatus = 0;

	/**
	 * For a test's own use only: the raw answer and the PayResult status the following payments
	 * give. Nothing in the app calls it.
	 */
	public static void setAnswerForTest(String raw, int status) {
		answer = raw;
		answerStatus = status;
	}

	public static String getOrderInfo(Context context, String subject, String body, String price, String notifyUrl) {
		return "subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\"" + price
				+ "\"&notify_url=\"" + notifyUrl + "\"";
	}

	/** Holds no key, so it signs nothing. */
	public static String sign(String signType, String content) {
		return "";
	}

	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * Answers at once: the handler receives message 8 carrying the answer.
	 */
	public boolean pay(String payInfo, Handler handler, Activity activity) {
		handler.obtainMessage(8, answer).sendToTarget();
		return true;
	}
}
