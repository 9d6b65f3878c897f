/*
 * Robolectric tests walk the discount card, bonus card and account registration flows against a
 * stub server, through SMS confirmation and the follow-up route. The setup resets the discount
 * card and stores a full contact profile before launch, so each form opens filled. Steps go
 * through LoyaltySteps.tap and LoyaltySteps.confirmSms. Results are checked as the current
 * fragment, stored card or account state, or a dialog's text. Failure cases inject errors with
 * StubAccess.fail and one case uses reflection to change a flag.
 */
package com.norradex.inforino.core.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norradex.inforino.core.AppRule;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DiscountCard;
import com.norradex.inforino.core.LoyaltySteps;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.api.dto.ApplicationStyle;
import com.norradex.inforino.core.api.v2.AccountAuthDto;
import com.norradex.inforino.core.api.v2.AccountDto;
import com.norradex.inforino.core.api.v2.OrderUserDto;
import com.norradex.inforino.core.dialogs.AttendEventDialogTest;
import com.norradex.inforino.core.loyalty.DiscountCardViewFragment;
import com.norradex.inforino.core.ui.PersonalGroup;
import com.norradex.inforino.stub.StubAccess;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    @Rule
    public final AppRule mApp = new AppRule();
    private BaseActivity mActivity;

    @Before
    public void fillContacts() {
        // The DiscountCard singleton is reset before each test so a number from an earlier test
        // cannot stay behind.
        DiscountCard.getInstance().update("", 0, null, null);
        PreferencesHelper.getContactPreferences().edit().putString("name", "Анна").putString("name_last", "Петрова")
                .putString("phone", "9001234567").putString("email", "anna@example.ru").putString("bday", "05.03.1990")
                .putString("gender", "Жен.").putString("car", "А123ВС").commit();
        mActivity = mApp.launch();
    }

    /**
     * Returns Object because callers only use instanceof on it.
     */
    private Object screen() {
        return mActivity.getNavigationManager().getCurrentFragment();
    }

    @Test
    public void aDiscountCardRegisteredWithTheSmsCodeShowsOnItsPage() throws Exception {
        mApp.perform("loyalty_card_reg", null);
        ((CheckBox) mActivity.findViewById(R.id.checkout_privacy)).setChecked(true);
        LoyaltySteps.tap(mApp, "Получить карту");
        LoyaltySteps.confirmSms(mApp);
        // Earlier dialogs may still be the latest ones, so the wait requires a dialog that is both
        // showing and has the accepted text.
        AppRule.await(() -> ShadowDialog.getLatestDialog().isShowing()
                && "Заявка принята".equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppRule.idle();
        assertTrue(screen() instanceof DiscountCardViewFragment);
        String number = DiscountCard.getInstance().getNumber();
        // The registered number is 12 characters long and is shown on the card page.
        assertEquals(12, number.length());
        assertNotNull(mApp.find(number));
    }

    @Test
    public void aBonusCardRegisteredWithTheSmsCodeIsStored() throws Exception {
        mApp.perform("bonus_card_register", null);
        ((CheckBox) mActivity.findViewById(R.id.bonus_card_privacy)).setChecked(true);
        LoyaltySteps.tap(mApp, "Получить карту");
        LoyaltySteps.confirmSms(mApp);
        // The card id is set once the answer is handled; the 500 balance comes from the stub.
        AppRule.await(() -> Core.getInstance().getBonusCard().getCardId() != null);
        assertEquals(500f, Core.getInstance().getBonusCard().getBalance(), 0);
    }

    @Test
    public void theBonusCardsTermsLeadToItsRegistration() {
        ((View) mApp.find("Бонусная карта").getParent()).performClick();
        AppRule.idle();
        LoyaltySteps.tap(mApp, "Принимаю");
        assertTrue(screen() instanceof BonusCardRegisterFragment);
    }

    @Test
    public void aNewAccountPerformsItsFollowUpRoute() throws Exception {
        // The second argument names the route the app performs after the account is created; here
        // it is privacy settings.
        mApp.perform("register", "privacy_settings");
        LoyaltySteps.tap(mApp, "Получить код");
        LoyaltySteps.confirmSms(mApp);
        ((CheckBox) mActivity.findViewById(R.id.privacy)).setChecked(true);
        LoyaltySteps.tap(mApp, "Зарегистрироваться");
        AppRule.await(() -> screen() instanceof PrivacySettingsFragment);
        assertNotNull(Core.getInstance().getAccountUid());
        // After registration the stored phone is saved with the +7 prefix.
        assertEquals("+79001234567", PreferencesHelper.getContactPreferences().getString("phone", ""));
    }

    @Test
    public void aDrawerRowOpensAsRootAfterSignIn() throws Exception {
        // Register is opened as root. Without a follow-up route, the app lands on a checkout
        // fragment after signing in.
        mActivity.performActionAsRoot("register");
        AppRule.idle();
        LoyaltySteps.tap(mApp, "Получить код");
        LoyaltySteps.confirmSms(mApp);
        ((CheckBox) mActivity.findViewById(R.id.privacy)).setChecked(true);
        LoyaltySteps.tap(mApp, "Зарегистрироваться");
        AppRule.await(() -> screen() instanceof BaseCheckoutFragment);
        // Opening start as root afterwards shows home with an empty back stack.
        mActivity.performActionAsRoot("start");
        AppRule.idle();
        assertTrue(screen() instanceof Home2021Fragment);
        assertEquals(0, mActivity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void signedInTheDrawersRegistrationLeavesForTheHomeScreen() {
        Core.getInstance().setAccountUid("account-1");
        ListView drawer = mActivity.findViewById(R.id.drawer_list);
        // With an account uid already set, drawer row 11 goes to home instead of the form, and the
        // activity keeps running.
        drawer.performItemClick(null, 11, 11); // "Регистрация"
        AppRule.idle();
        assertTrue(screen() instanceof Home2021Fragment);
        assertFalse(mActivity.isFinishing());
    }

    @Test
    public void aKnownPhoneSignsInWithoutThePersonalData() throws Exception {
        AccountAuthDto auth = new AccountAuthDto();
        OrderUserDto user = new OrderUserDto();
        user.setPhone("+79001234567");
        auth.setUserDto(user);
        // The phone is signed in directly through the API first. One authorize call returns a
        // phone hash, the stub gives the SMS code for that hash, and a second call confirms it.
        String hash = ((AccountDto) Core.getInstance().getApiService().authorize(70001, 4, "android", "other", auth).execute()
                .body().getPayload(AccountDto.class)).getPhoneHash();
        auth.setConfirmationHash(hash);
        auth.setConfirmationCode(StubAccess.smsCode(mApp.mServer, hash));
        Core.getInstance().getApiService().authorize(70001, 4, "android", "other", auth).execute();

        // Because the phone is now known, the flow reaches privacy settings right after the SMS,
        // with no privacy box and no register tap.
        mApp.perform("register", "privacy_settings");
        LoyaltySteps.tap(mApp, "Получить код");
        LoyaltySteps.confirmSms(mApp);
        AppRule.await(() -> screen() instanceof PrivacySettingsFragment);
    }

    @Test
    public void anErrorStatusIsShownAsAFailure() throws Exception {
        // A failing discount/card request shows a retry-later message.
        StubAccess.fail(mApp.mServer, "discount/card");
        mApp.perform("loyalty_card_reg", null);
        ((CheckBox) mActivity.findViewById(R.id.checkout_privacy)).setChecked(true);
        LoyaltySteps.tap(mApp, "Получить карту");
        AttendEventDialogTest.accept("Попробуйте позже");

        // A failing authorize request shows the app's internet error string.
        StubAccess.fail(mApp.mServer, "accounts/authorize");
        mApp.perform("register", "start");
        LoyaltySteps.tap(mApp, "Получить код");
        AttendEventDialogTest.accept(mActivity.getString(R.string.error_internet));

        // Reflection sets the private flag to false on the app's style object, so the loyalty_card
        // route leads to an agreement screen.
        Field mustRegister = ApplicationStyle.class.getDeclaredField("mMustRegisterLoyaltyCard");
        mustRegister.setAccessible(true);
        mustRegister.set(Core.getInstance().getApplicationStyle(), false);
        StubAccess.fail(mApp.mServer, "loyalty/card");
        mApp.perform("loyalty_card", null);
        LoyaltySteps.tap(mApp, "Принимаю");
        // The card failure only logs onFailure, and the agreement screen stays current.
        AppRule.await(() -> AppRule.logged("onFailure"));
        assertTrue(screen() instanceof BaseAgreementFragment);
    }

    @Test
    public void aFailedCardCheckAfterSignInIsShown() throws Exception {
        // The card check after sign-in fails, and the app shows the internet error.
        StubAccess.fail(mApp.mServer, "discount/check");
        mApp.perform("register", "discount_cards");
        LoyaltySteps.tap(mApp, "Получить код");
        LoyaltySteps.confirmSms(mApp);
        ((CheckBox) mActivity.findViewById(R.id.privacy)).setChecked(true);
        LoyaltySteps.tap(mApp, "Зарегистрироваться");
        AttendEventDialogTest.accept(mActivity.getString(R.string.error_internet));
    }

    @Test
    public void aFailedBonusCardConfirmationIsShown() throws Exception {
        mApp.perform("bonus_card_register", null);
        ((CheckBox) mActivity.findViewById(R.id.bonus_card_privacy)).setChecked(true);
        LoyaltySteps.tap(mApp, "Получить карту");
        // The test waits until the code request has started an activity. Only then is
        // bonus/register made to fail, so just the confirmation step fails.
        AppRule.await(() -> shadowOf(mActivity).peekNextStartedActivity() != null);
        StubAccess.fail(mApp.mServer, "bonus/register");
        LoyaltySteps.confirmSms(mApp);
        AppRule.await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        AttendEventDialogTest.accept("Internal Server Error");
        // The failed confirmation leaves the bonus card without an id.
        assertNull(Core.getInstance().getBonusCard().getCardId());
    }

    @Test
    public void aWrongRequiredFieldStopsEachForm() {
        String required = mActivity.getString(R.string.required_field);
        mApp.perform("loyalty_card_reg", null);
        LoyaltySteps.tap(mApp, "Получить карту");
        assertEquals(required, ((CheckBox) mActivity.findViewById(R.id.checkout_privacy)).getError());

        mApp.perform("bonus_card_register", null);
        // The car field is the PersonalGroup's mAdditParam1; it is blank for this check.
        EditText car = ((PersonalGroup) mActivity.findViewById(R.id.bonus_card_personal)).mAdditParam1;
        car.setText("");
        LoyaltySteps.tap(mApp, "Получить карту");
        assertEquals(required, car.getError());
        car.setText("А123ВС");
        // Once the car is filled, the same tap stops at the unticked privacy box, so fields are
        // checked one at a time.
        LoyaltySteps.tap(mApp, "Получить карту");
        assertEquals(required, ((CheckBox) mActivity.findViewById(R.id.bonus_card_privacy)).getError());

        mApp.perform("register", "start");
        EditText phone = mActivity.findViewById(R.id.checkout_phone);
        // A two-digit phone fails the format check rather than the required check.
        phone.setText("12");
        LoyaltySteps.tap(mApp, "Получить код");
        assertEquals(mActivity.getString(R.string.invalid_phone_format), phone.getError());
        // no form sent anything
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }
}
