/*
 * Hosts a JavaScript-enabled WebView and forwards its URL events to overridable hooks. A subclass
 * decides from the URLs when a payment ends and calls onSuccess, onFailure or onCancel, each of
 * which sets its result and finishes. intentFor picks the subclass from the payment system name
 * and copies the parameters into the intent.
 */
package com.norradex.inforino.core.payments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Map;

/**
 * A payment page in a WebView. The subclasses watch its URLs and end with result 1 (paid), 2
 * (failed) or 3 (cancelled); back leaves the page history first, then closes with result 0.
 */
public class BasePaymentActivity extends AppCompatActivity {
    /**
     * Codes 1 to 3 stay apart from Activity.RESULT_OK (-1) and Activity.RESULT_CANCELED (0). The
     * back route ends with the latter, which differs from RESULT_CANCELLED.
     */
    public static final int RESULT_PAID = 1;
    public static final int RESULT_FAILED = 2;
    public static final int RESULT_CANCELLED = 3;

    protected WebView mPaymentView;

    /**
     * The payment screen of the order answer's payment system, with its parameters as extras; null
     * for a system the app doesn't know.
     */
    public static Intent intentFor(Context context, String paymentSystem, Map<String, String> params) {
        Class<?> activity;
        // A null paymentSystem throws NullPointerException here, as any switch on a null String
        // does.
        switch (paymentSystem) {
            case "inforino":
                activity = InforinoPaymentActivity.class;
                break;
            case "donation":
                activity = InforinoDonationActivity.class;
                break;
            case "insales":
                activity = InsalesPaymentActivity.class;
                break;
            default:
                return null;
        }
        Intent intent = new Intent(context, activity);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Each parameter is put as a String extra.
                intent.putExtra(param.getKey(), param.getValue());
            }
            if (params.get("card_id") != null) {
                // Putting the same key again replaces the string extra, so card_id reaches the
                // activity as a long. A value that isn't a decimal number throws
                // NumberFormatException.
                intent.putExtra("card_id", Long.parseLong(params.get("card_id")));
            }
        }
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPaymentView = new WebView(this);
        mPaymentView.getSettings().setJavaScriptEnabled(true);
        // Each callback only forwards to the hooks below, which do nothing here until a subclass
        // overrides them.
        mPaymentView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return BasePaymentActivity.this.shouldOverrideUrlLoading(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                onUrlStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                onUrlFinished(url);
            }
        });
        setContentView(mPaymentView);
    }

    /**
     * True keeps the WebView from loading the URL.
     */
    protected boolean shouldOverrideUrlLoading(String url) {
        return false;
    }

    protected void onUrlStarted(String url) {
    }

    protected void onUrlFinished(String url) {
    }

    protected void onSuccess() {
        finishWith(RESULT_PAID);
    }

    protected void onFailure() {
        finishWith(RESULT_FAILED);
    }

    protected void onCancel() {
        finishWith(RESULT_CANCELLED);
    }

    private void finishWith(int result) {
        // The result is set before finishing, so the caller receives it.
        setResult(result);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (mPaymentView.canGoBack()) {
            mPaymentView.goBack();
        } else {
            // With no page history left, the default back action finishes the activity without
            // setResult.
            super.onBackPressed();
        }
    }
}
