// Billing stand-in for the Alipay pay result (no registry serves it): never reports a completed payment.
package com.mellenia.android.alipay;

public class PayResult {

	private final String raw;

	public PayResult(String raw) {
		this.raw = raw;
	}

	/**
	 * 0 for the unpaid answer; another value only when a test set it with its own answer.
	 */
	public int getStatus() {
		return MobileSecurePayer.UNPAID.equals(raw) ? 0 : MobileSecurePayer.answerStatus;
	}
}
