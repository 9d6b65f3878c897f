/*
 * Checks how the payment activity ends, judged by the URLs its WebView reaches. Each test builds
 * the activity through start, which also asserts the first page loaded, then feeds a started or
 * finished page to the shadow's WebViewClient. Result codes 1, 2 and 3 match paid, failed and
 * cancelled, as the first test's name says. The last two tests wait, because the activity finishes
 * only after a status check answers.
 */
package com.norradex.inforino.core.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebViewClient;

import com.norradex.inforino.core.AppRule;
import com.norradex.inforino.core.Core;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {
    /**
     * Base of the payment pages; the first page and the success, failure and cancel pages are all
     * built on it.
     */
    private static final String PAGES = "https://api.apps.example/company/70001/payments/v2/";
    @Rule
    public final AppRule mApp = new AppRule();

    /** The payment screen the order answer's "inforino" system opens, and its page's client. */
    private BasePaymentActivity start() {
        // The method_key value t-1 becomes the transaction_id query of the first page, as the
        // assertion below shows.
        BasePaymentActivity activity = Robolectric.buildActivity(InforinoPaymentActivity.class,
                BasePaymentActivity.intentFor(Core.getInstance(), "inforino", Collections.singletonMap("method_key", "t-1")))
                .setup().get();
        assertEquals(PAGES + "payment?transaction_id=t-1", shadowOf(activity.mPaymentView).getLastLoadedUrl());
        return activity;
    }

    private static WebViewClient client(BasePaymentActivity activity) {
        return shadowOf(activity.mPaymentView).getWebViewClient();
    }

    @Test
    public void successFailureAndCancelPagesEndItWithOneTwoAndThree() {
        BasePaymentActivity paid = start();
        client(paid).onPageFinished(paid.mPaymentView, PAGES + "success?order=5");
        BasePaymentActivity failed = start();
        client(failed).onPageFinished(failed.mPaymentView, PAGES + "failure?order=5");
        BasePaymentActivity cancelled = start();
        // Cancel is fed as a started page, while success and failure are fed as finished pages.
        client(cancelled).onPageStarted(cancelled.mPaymentView, PAGES + "cancel_order", null);
        int[] results = {1, 2, 3};
        BasePaymentActivity[] activities = {paid, failed, cancelled};
        for (int i = 0; i < 3; i++) {
            assertTrue(activities[i].isFinishing());
            assertEquals(results[i], shadowOf(activities[i]).getResultCode());
        }
    }

    @Test
    public void aBankLinkNoAppTakesChecksTheStatusInsteadOfCrashing() throws Exception {
        BasePaymentActivity activity = start();
        // checkActivities(true) makes Robolectric throw when no activity resolves an intent, so
        // the bank link below has no app to open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        client(activity).onPageStarted(activity.mPaymentView, "bank100000000111://qr.nspk.ru/AS1000", null);
        AppRule.await(activity::isFinishing);
        assertEquals(3, shadowOf(activity).getResultCode());
    }

    @Test
    public void anUnpaidStatusCheckEndsItCancelled() throws Exception {
        BasePaymentActivity activity = start();
        // A success page on a host other than PAGES does not count as paid by itself; the status
        // check answers unpaid, which ends with code 3.
        client(activity).onPageFinished(activity.mPaymentView, "https://demo.server.paykeeper.ru/success/");
        AppRule.await(activity::isFinishing);
        assertEquals(3, shadowOf(activity).getResultCode());
    }
}
