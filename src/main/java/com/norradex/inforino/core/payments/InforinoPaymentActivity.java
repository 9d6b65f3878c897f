/*
 * Runs an order payment. onCreate reads the transaction id from the intent and opens the server
 * payment page, either in a Custom Tab for one apps id or in the inherited web view. In the web
 * view, server addresses end the flow directly, links with certain app prefixes are handed to
 * outside apps, and two gateway result pages start a status check. checkPaymentAndPerformAction
 * asks the API whether the transaction succeeded and reports success or cancel. It also runs on
 * back, on return from an outside app and on a new intent.
 */
package com.norradex.inforino.core.payments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsIntent;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.IntentUtil;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.api.v2.PaymentStatus;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import trikita.log.Log;

public class InforinoPaymentActivity extends BasePaymentActivity {

	private static final String PATTERN_CANCEL = String.format(Locale.getDefault(), "https://api.apps.example/company/%d/payments/v%d/cancel_order", Core.getInstance().getInforinoAppsId(), 2);
	private static final String PATTERN_SUCCESS = String.format(Locale.getDefault(), "https://api.apps.example/company/%d/payments/v%d/success", Core.getInstance().getInforinoAppsId(), 2);
	private static final String PATTERN_FAILURE = String.format(Locale.getDefault(), "https://api.apps.example/company/%d/payments/v%d/failure", Core.getInstance().getInforinoAppsId(), 2);

	/**
	 * These are matched on the end of the URL. Both lead to a server status check rather than a
	 * direct verdict.
	 */
	private static final String PAYKEEPER_SUCCESS = ".server.paykeeper.ru/success/";
	private static final String PAYKEEPER_FAILURE = ".server.paykeeper.ru/fail/";

	/**
	 * This is the request code for outside-app launches, and onActivityResult matches it.
	 */
	private static final int EXTERNAL_PAYMENT = 10;
	private static final String EXTERNAL_SBERPAY = "sberpay://";
	private static final String EXTERNAL_SAMSUNGPAY = "samsungpay://";
	/**
	 * It has no scheme separator, so any URL whose text begins with these letters counts.
	 */
	private static final String EXTERNAL_FSP = "bank";
	private static final String EXTERNAL_MIRPAY = "mirpay://";

	private boolean mShouldClose;

	private String mTransactionId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("onCreate in InsalesPaymentActivity");
		mTransactionId = null;
		if (getIntent() != null) {
			mTransactionId = getIntent().getStringExtra("method_key");
		}
		// Without the transaction id nothing can be loaded or checked, so the flow fails at once.
		if (mTransactionId == null) {
			onFailure();
			return;
		}
		String urlStr =
				String.format(Locale.getDefault(), "https://api.apps.example/company/%d/payments/v%d/payment?transaction_id=%s",
						Core.getInstance().getInforinoAppsId(), 2, mTransactionId);
		// For this one apps id the page opens in a Custom Tab, so the web view callbacks below do
		// not see its navigation.
		if(Core.getInstance().getInforinoAppsId() == 74883) {
			CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
			customTabsIntent.launchUrl(this, Uri.parse(urlStr));
		}
		else {
			mPaymentView.loadUrl(urlStr);
		}
	}

	@Override
	protected boolean shouldOverrideUrlLoading(String url) {
		// Returns true only for a link that is not http or https, starts with neither of two
		// outside-app prefixes, and has no installed activity that can open it.
		return !url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith(EXTERNAL_FSP) && !url.startsWith(EXTERNAL_MIRPAY)
				&& IntentUtil.openWebsiteIntent(url).resolveActivity(getPackageManager()) == null;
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
		} else if (url.startsWith(EXTERNAL_SBERPAY) || url.startsWith(EXTERNAL_SAMSUNGPAY) || url.startsWith(EXTERNAL_FSP) || url.startsWith(EXTERNAL_MIRPAY)) {
			try {
				// It is started for a result so that the return reaches onActivityResult and a
				// status check.
				startActivityForResult(IntentUtil.openWebsiteIntent(url), EXTERNAL_PAYMENT);
			} catch (ActivityNotFoundException e) {
				// No app takes the link: the status check ends it, as when such an app returns.
				checkPaymentAndPerformAction();
				return;
			}
			String data = "<html><body>Открываю внешнее приложени для оплаты</body></html>";
			mPaymentView.loadData(data, "text/html; charset=utf-8", "utf-8");
		}
	}

	@Override
	protected void onUrlFinished(String url) {
		Log.d("onUrlFinished: ", url);
		if (url.startsWith(PATTERN_SUCCESS)) {
			onSuccess();
		} else if (url.startsWith(PATTERN_FAILURE)) {
			onFailure();
		} else if (url.endsWith(PAYKEEPER_SUCCESS) || url.endsWith(PAYKEEPER_FAILURE)) {
			checkPaymentAndPerformAction();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		checkPaymentAndPerformAction();
	}

	private void checkPaymentAndPerformAction() {
		Core.getInstance()
				.getApiService()
				.checkPayment(Core.getInstance().getInforinoAppsId(), 2, mTransactionId)
				.enqueue(new Callback<ApiResponse>() {
					@Override
					public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
						// A null body or a payload that is not a success counts as cancel, not
						// failure.
						if (response.body() != null && response.body().getPayload(PaymentStatus.class).isSuccess()) {
							onSuccess();
						} else {
							onCancel();
						}
					}

					@Override
					public void onFailure(Call<ApiResponse> call, Throwable t) {
						// A failed call is logged to Crashlytics with its request URL and reported
						// as cancel.
						FirebaseCrashlytics.getInstance().log(call.request().url().toString());
						FirebaseCrashlytics.getInstance().recordException(t);
						onCancel();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code and data are ignored, so only the server status decides the outcome.
		if (requestCode == EXTERNAL_PAYMENT) {
			checkPaymentAndPerformAction();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		checkPaymentAndPerformAction();
	}
}
