/*
 * Runs a payment on an outside shop's external payment page. onCreate builds the page URL from the
 * method id and key in the intent. The URL callbacks end the flow on the cancel marker or on the
 * success and failure addresses. Reaching the success address sets mShouldClose, so the next page
 * start ends with success.
 */
package com.norradex.inforino.core.payments;

import android.os.Bundle;

import trikita.log.Log;

public class InsalesPaymentActivity extends BasePaymentActivity {

	/**
	 * It is matched against the end of a URL, so it cancels only when this parameter comes last.
	 */
	private static final String PATTERN_CANCEL = "_do_back=true";
	private static final String PATTERN_SUCCESS = "https://insales.payanyway.ru/success?key=";
	private static final String PATTERN_FAILURE = "https://insales.payanyway.ru/fail?key=";
	private boolean mShouldClose;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("onCreate in InsalesPaymentActivity");
		String paymentMethodId = null;
		String methodKey = null;
		if (getIntent() != null) {
			paymentMethodId = getIntent().getStringExtra("method_id");
			methodKey = getIntent().getStringExtra("method_key");
		}
		// Both extras are needed, and if either is missing the flow fails before any page loads.
		if (paymentMethodId == null || methodKey == null) {
			onFailure();
			return;
		}
		String url =
				String.format("https://www.shop.example/payments/external/%s/create?key=%s", paymentMethodId, methodKey);
		mPaymentView.loadUrl(url);
	}

	@Override
	protected void onUrlStarted(String url) {
		if (mShouldClose) {
			onSuccess();
		}
		if (url.endsWith(PATTERN_CANCEL)) {
			onCancel();
		} else if (url.startsWith(PATTERN_SUCCESS)) {
			mShouldClose = true;
		}
	}

	@Override
	protected void onUrlFinished(String url) {
		// Success and failure are matched on the URL start, so the key after "key=" may vary.
		if (url.startsWith(PATTERN_SUCCESS)) {
			onSuccess();
		} else if (url.startsWith(PATTERN_FAILURE)) {
			onFailure();
		}
	}
}
