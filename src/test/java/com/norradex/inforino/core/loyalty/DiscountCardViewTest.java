/*
 * Exercises the discount card screen against the stub server behind AppRule. The tests cover
 * entering a number, showing the card, the error dialog, refreshing a stored card and accepting
 * the terms. Each test starts from an emptied DiscountCard singleton and reaches the screen by
 * performing the discount_cards action. Failures are arranged with StubAccess.fail before
 * launching. Assertions come after an AppRule.await for a dialog, a logged onResponse line, the
 * number on screen or a change in the card.
 */
package com.norradex.inforino.core.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norradex.inforino.core.AppRule;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.DiscountCard;
import com.norradex.inforino.core.LoyaltySteps;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.fragments.Home2021Fragment;
import com.norradex.inforino.stub.StubAccess;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DiscountCardViewTest {
    @Rule
    public final AppRule mApp = new AppRule();
    /**
     * The launched activity whose views are asserted; set by enter or by the test itself.
     */
    private BaseActivity mActivity;

    @Before
    public void noCard() {
        // The singleton outlives a test, so any card stored earlier is replaced by an empty number
        // before each one.
        DiscountCard.getInstance().update("", 0, null, null);
    }

    /**
     * Splits the number over the three entry fields as 1, 6 and the rest: "1999999999999" gives
     * "1", "999999" and "999999". It then taps Сохранить.
     */
    private void enter(String number) {
        mActivity = mApp.launch();
        mApp.perform("discount_cards", null);
        ((EditText) mActivity.findViewById(R.id.code_first)).setText(number.substring(0, 1));
        ((EditText) mActivity.findViewById(R.id.code_second)).setText(number.substring(1, 7));
        ((EditText) mActivity.findViewById(R.id.code_third)).setText(number.substring(7));
        LoyaltySteps.tap(mApp, "Сохранить");
    }

    @Test
    public void anIssuedNumberShowsTheCardWithItsDiscountAndBarcode() throws Exception {
        // issueCard yields a number the stub server accepts, unlike "1999999999999", which the
        // next test shows it rejects.
        String number = LoyaltySteps.issueCard(mApp);
        enter(number);
        AppRule.await(() -> mApp.find(number) != null);
        assertEquals(number, DiscountCard.getInstance().getNumber());
        // the first program, then the hint towards the next shipped tier
        assertNotNull(mApp.find("5%"));
        assertNotNull(mApp.find("5000 ₽"));
        ImageView barcode = mActivity.findViewById(R.id.barcode);
        // A positive bitmap width shows a barcode bitmap was set on the view, not just that the
        // view exists.
        assertTrue(((BitmapDrawable) barcode.getDrawable()).getBitmap().getWidth() > 0);
    }

    @Test
    public void anUnknownNumberShowsTheErrorAndStaysOnTheEntryPage() throws Exception {
        enter("1999999999999");
        // The wait ends once Robolectric has recorded a MaterialDialog as the latest dialog.
        AppRule.await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("Неверный номер дисконтной карты",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertFalse(DiscountCard.getInstance().isActive());
        assertTrue(mActivity.findViewById(R.id.page_card_entry).isShown());
    }

    @Test
    public void anErrorAnswerToTheCheckShowsTheErrorAndStaysOnTheEntryPage() throws Exception {
        // With this, the check call answers 500 whatever number is sent.
        StubAccess.fail(mApp.mServer, "discount/check");
        enter("1999999999999");
        AppRule.await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertTrue(mActivity.findViewById(R.id.page_card_entry).isShown());
    }

    @Test
    public void leavingBeforeTheCheckAnswersIgnoresTheAnswer() throws Exception {
        mActivity = mApp.launch();
        mApp.perform("discount_cards", null);
        ((EditText) mActivity.findViewById(R.id.code_first)).setText("1");
        ((View) mApp.find("Сохранить").getParent()).performClick();
        mActivity.performAction("back");
        // Only one digit is typed, Сохранить's parent is clicked and back is performed before the
        // answer comes. Waiting for the logged onResponse makes sure the answer is handled after
        // leaving, and the home screen must still be current.
        AppRule.await(() -> AppRule.logged("onResponse: "));
        assertTrue(mActivity.getNavigationManager().getCurrentFragment() instanceof Home2021Fragment);
    }

    @Test
    public void anErrorAnswerToTheRefreshKeepsTheStoredCard() throws Exception {
        StubAccess.fail(mApp.mServer, "discount/check");
        // The card is stored before launch, so opening the screen refreshes it against the failing
        // check.
        DiscountCard.getInstance().update("1999999999999", 0, null, null);
        mActivity = mApp.launch();
        mApp.perform("discount_cards", null);
        AppRule.await(() -> AppRule.logged("onResponse: "));
        // A 500 is not taken as an unknown card: the card stays active and the card view stays
        // open.
        assertTrue(DiscountCard.getInstance().isActive());
        assertTrue(mActivity.getNavigationManager().getCurrentFragment() instanceof DiscountCardViewFragment);
    }

    @Test
    public void aStoredCardTheServerNoLongerKnowsIsDroppedOnOpening() throws Exception {
        DiscountCard.getInstance().update("1999999999999", 0, null, null);
        mActivity = mApp.launch();
        mApp.perform("discount_cards", null);
        // Without a failing call, the stub rejects this number, which clears the card and returns
        // to the home screen.
        AppRule.await(() -> !DiscountCard.getInstance().isActive());
        AppRule.idle();
        assertTrue(mActivity.getNavigationManager().getCurrentFragment() instanceof Home2021Fragment);
    }

    @Test
    public void acceptingTheTermsStoresTheFlagAndOpensTheCard() throws Exception {
        // A card the server accepts, so the card view and its terms link open.
        DiscountCard.getInstance().update(LoyaltySteps.issueCard(mApp), 0, null, null);
        mActivity = mApp.launch();
        mApp.perform("discount_cards", null);
        LoyaltySteps.tap(mApp, "Условия программы");
        assertNotNull(mApp.find(DiscountCard.getInstance().getTerms()));
        LoyaltySteps.tap(mApp, "Принимаю");
        // Acceptance is kept under DISCOUNT_TERMS_SHOWN in the application preferences.
        assertTrue(PreferencesHelper.getApplicationPreferences().getBoolean("DISCOUNT_TERMS_SHOWN", false));
        assertTrue(mActivity.getNavigationManager().getCurrentFragment() instanceof DiscountCardViewFragment);
    }
}
