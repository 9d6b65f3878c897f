/*
 * Runs a donation in the web view inherited from BasePaymentActivity. onCreate loads the donation
 * page for the card id taken from the intent. The URL callbacks watch for the server's cancel,
 * success and failure addresses to end the flow. Reaching the success address sets mShouldClose,
 * so the next page start also ends with success.
 */
package com.norradex.inforino.core.payments;

import android.os.Bundle;

import com.norradex.inforino.core.Core;

import java.util.Locale;

import trikita.log.Log;

public class InforinoDonationActivity extends BasePaymentActivity {

    /**
     * These are built once when the class loads, from the apps id in Core with 2 in the version
     * segment, so Core must be ready before first use.
     */
    private static final String PATTERN_CANCEL = String.format(Locale.getDefault(), "https://api.apps.example/company/%d/payments/v%d/cancel_order", Core.getInstance().getInforinoAppsId(), 2);
    private static final String PATTERN_SUCCESS = String.format(Locale.getDefault(), "https://api.apps.example/company/%d/payments/v%d/success", Core.getInstance().getInforinoAppsId(), 2);
    private static final String PATTERN_FAILURE = String.format(Locale.getDefault(), "https://api.apps.example/company/%d/payments/v%d/failure", Core.getInstance().getInforinoAppsId(), 2);

    private boolean mShouldClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("onCreate");
        // With no intent or no extra, the card id is 0.
        final long cardId = getIntent() != null ? getIntent().getLongExtra("card_id", 0) : 0;
        final String urlStr =
                String.format(Locale.getDefault(), "https://api.apps.example/company/%d/payments/v%d/donation?card_id=%d",
                        Core.getInstance().getInforinoAppsId(), 2, cardId);
        mPaymentView.loadUrl(urlStr);
    }

    @Override
    protected void onUrlStarted(String url) {
        // Once the success page has started, any further navigation closes with success, even if
        // that page never finishes.
        if(mShouldClose) {
            onSuccess();
        }
        // Cancel is matched on the end of the URL, while success and failure are matched on the
        // start, so those may carry query parameters.
        if(url.endsWith(PATTERN_CANCEL)) {
            onCancel();
        }
        else if(url.startsWith(PATTERN_SUCCESS)) {
            mShouldClose = true;
        }
    }

    @Override
    protected void onUrlFinished(String url) {
        if(url.startsWith(PATTERN_SUCCESS)) {
            onSuccess();
        }
        else if(url.startsWith(PATTERN_FAILURE)) {
            onFailure();
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the flow is reported as cancelled.
        super.onBackPressed();
        onCancel();
    }
}
