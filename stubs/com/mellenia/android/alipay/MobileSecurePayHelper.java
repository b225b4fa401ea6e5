// Billing stand-in for the Alipay secure-pay helper (no registry serves it): reports the pay service as present.
package com.mellenia.android.alipay;

import android.app.Activity;

public class MobileSecurePayHelper {

	public MobileSecurePayHelper(Activity activity) {
	}

	/**
	 * The stand-in payer is always there; what it answers is decided by MobileSecurePayer.
	 */
	public boolean isPayAvailable() {
		return true;
	}
}
