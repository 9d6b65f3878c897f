/*
 * Runs the checkout screens against the local server, with contacts saved and a cart of menu items
 * 1 (×2) and 5 (×1), 620 ₽ in all, set up before each launch. Helpers open a checkout route, pick
 * a pickup point, a time tomorrow and cash, then submit and wait for the answer dialog. Tests
 * check the summary text, the JSON order body, the server's answer and what is saved afterwards.
 * Bonus and deposit tests first register a bonus card through the API service with the SMS code
 * the server recorded, and StubAccess.fail turns chosen server paths into errors.
 */
package com.norradex.inforino.core.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norradex.inforino.core.AddressSearchActivity;
import com.norradex.inforino.core.AppRule;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.BonusCard;
import com.norradex.inforino.core.BonusCardRegisterDto;
import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DiscountCard;
import com.norradex.inforino.core.ModalActivity;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.PurchasableHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.TermsActivity;
import com.norradex.inforino.core.api.v2.AppsInforinoService;
import com.norradex.inforino.core.api.v2.OrderUserDto;
import com.norradex.inforino.core.database.Order;
import com.norradex.inforino.core.fragments.BaseCheckoutFragment.OrderTypeEnum;
import com.norradex.inforino.core.payments.InforinoPaymentActivity;
import com.norradex.inforino.core.ui.ExtendedEditText;
import com.norradex.inforino.stub.StubAccess;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    @Rule
    public final AppRule mApp = new AppRule();
    private BaseActivity mActivity;

    @Before
    public void fillCartAndContacts() {
        // Saved before launch, so the form fills in from them; one test clears the phone to leave
        // a required field empty.
        PreferencesHelper.getContactPreferences().edit().putString("name", "Анна").putString("name_last", "Петрова")
                .putString("phone", "9001234567").putString("email", "anna@example.ru").commit();
        Cart cart = Cart.getInstance();
        // Cart is a singleton, so it is emptied before the test's two items are added.
        cart.clean();
        cart.setOrder(PurchasableHelper.from(Core.getInstance().getDaoSession().getMenuItemDao().load(1L)), 2);
        cart.setOrder(PurchasableHelper.from(Core.getInstance().getDaoSession().getMenuItemDao().load(5L)), 1);
        // Launched last, so the activity starts with the cart and contacts in place.
        mActivity = mApp.launch();
    }

    /**
     * Any dialog showing after the route is dismissed so the form can be used; the current
     * fragment is then returned as the checkout.
     */
    private BaseCheckoutFragment openCheckout(String route, String argument) {
        mApp.perform(route, argument);
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().dismiss(); // the pickup terms
            AppRule.idle();
        }
        return (BaseCheckoutFragment) mActivity.getNavigationManager().getCurrentFragment();
    }

    /** Taps the item of the shown list dialog. */
    private static void choose(String item) {
        ((View) AppRule.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).getParent()).performClick();
        // Runs the work queued by the tap, such as closing the list and updating the form.
        AppRule.idle();
    }

    /**
     * Opens the arrival-time picker and sets tomorrow at hour:30; Calendar rolls the month and
     * year over, so 31 December becomes 1 January.
     */
    private void chooseTomorrowAt(int hour) {
        mActivity.findViewById(R.id.checkout_arrival_time).performClick();
        AppRule.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ((DatePicker) dialog.findViewById(R.id.pickup_date)).updateDate(tomorrow.get(Calendar.YEAR),
                tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) dialog.findViewById(R.id.pickup_time)).setCurrentHour(hour);
        ((TimePicker) dialog.findViewById(R.id.pickup_time)).setCurrentMinute(30);
        ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppRule.idle();
    }

    /** Chooses cash, ticks the privacy box, submits and waits for the server's answer. */
    private MaterialDialog payCashAndSend(BaseCheckoutFragment checkout) throws Exception {
        // Opens the payment choices and picks cash from the list dialog.
        checkout.mPaymentOptions.performClick();
        AppRule.idle();
        choose("Наличными при получении");
        mApp.click("Согласен на обработку персональных данных");
        mActivity.findViewById(R.id.checkout_button).performClick();
        AppRule.idle();
        // The dialog shown on submit is kept, and its neutral button becomes visible once the
        // server's answer is in.
        MaterialDialog sent = (MaterialDialog) ShadowDialog.getLatestDialog();
        AppRule.await(() -> sent.getActionButton(DialogAction.NEUTRAL).getVisibility() == View.VISIBLE);
        return sent;
    }

    @Test
    public void pickupOrderIsTotalledByTheServerAndSavedOnOk() throws Exception {
        // The cart button opens the pickup checkout here.
        BaseCheckoutFragment checkout = openCheckout("ab_cart_button", null);
        assertTrue(checkout instanceof CheckoutPickupFragment);
        // No discount or delivery, so the total equals the 620 ₽ subtotal.
        assertEquals("Сумма заказа: 620 ₽\nИтого: 620 ₽", checkout.mSummary.getText().toString());

        mApp.click("Выбрать");
        choose("Кафе на Мира");
        chooseTomorrowAt(12);
        MaterialDialog sent = payCashAndSend(checkout);
        // The server's totals match the local summary: 0% discount, no delivery, 620 ₽.
        assertEquals("Заявка принята\nСкидка: 0%\nДоставка: 0 ₽\nИтого: 620 ₽", sent.getContentView().getText().toString());

        StubAccess.fail(mApp.mServer, "discount/discount"); // the refresh after OK fails
        sent.getActionButton(DialogAction.NEUTRAL).performClick();
        // Waits for outstanding server calls, including the refresh that fails; the order is saved
        // all the same.
        AppRule.awaitCalls();
        List<Order> orders = Core.getInstance().getDaoSession().getOrderDao().loadAll();
        assertEquals(1, orders.size());
        assertEquals(620f, orders.get(0).getPrice(), 0);
        // Two cart positions give two order lines, the cart is emptied and the home screen is
        // shown.
        assertEquals(2, orders.get(0).getContents().size());
        assertEquals(0, Cart.getInstance().getOrderList().size());
        assertTrue(mActivity.getNavigationManager().getCurrentFragment() instanceof Home2021Fragment);
    }

    @Test
    public void submitStopsAtAnEmptyRequiredFieldOrNoArrivalTimeAndMarksIt() {
        // An empty phone makes the required-field check fire.
        PreferencesHelper.getContactPreferences().edit().putString("phone", "").commit();
        BaseCheckoutFragment checkout = openCheckout("checkout", "pickup");
        // The phone field is the fifth child of the personal group, so this index follows the
        // layout's order.
        TextView phone = (TextView) checkout.mPersonalGroup.getChildAt(4);
        TextView time = mActivity.findViewById(R.id.checkout_arrival_time);
        checkout.mPaymentOptions.performClick();
        AppRule.idle();
        choose("Наличными при получении");
        mApp.click("Согласен на обработку персональных данных");

        // Both the missing phone and the missing arrival time are flagged on the same submit.
        mActivity.findViewById(R.id.checkout_button).performClick();
        assertEquals("Обязательное поле", phone.getError());
        assertEquals("Обязательное поле", time.getError());
        phone.setText("9001234567");
        mActivity.findViewById(R.id.checkout_button).performClick();
        // Filling the phone clears its error, but the time is still missing, and no progress
        // dialog means nothing was sent.
        assertNull(phone.getError());
        assertEquals("Обязательное поле", time.getError());
        assertNull(checkout.mProgressDialog);
    }

    @Test
    public void orderBodyTakesTheDiscountOffAllButTheItemsOnSaleAndTheServerAgrees() throws Exception {
        Cart cart = Cart.getInstance();
        cart.clean();
        // Products 1 (×2) and 2 (×1); the body below shows their prices, 450 and 600.
        cart.setOrder(PurchasableHelper.from(Core.getInstance().getDaoSession().getPriceProductDao().load(1L)), 2);
        cart.setOrder(PurchasableHelper.from(Core.getInstance().getDaoSession().getPriceProductDao().load(2L)), 1);
        // Sets a discount card that gives 10%; finally clears it so later tests run without one.
        DiscountCard.getInstance().update("100000000001", 0f, 10f);
        try {
            BaseCheckoutFragment checkout = openCheckout("checkout", "pickup");
            // Subtotal 450×2 + 600 = 1500; 10% of the first product's 900 is 90, so 1500 − 90 =
            // 1410, and the 600 product takes no discount.
            assertEquals("Сумма заказа: 1500 ₽\nСкидка 10%: -90 ₽\nИтого: 1410 ₽", checkout.mSummary.getText().toString());
            // Serialised with Core's own Gson, so the keys checked are those the server receives.
            JsonObject body = Core.getInstance().getGson().toJsonTree(checkout.createOrder(OrderTypeEnum.OrderTypePickup))
                    .getAsJsonObject();
            // Lines follow the cart's order, and both carry position_type_id 2.
            assertEquals("[{\"position_type_id\":2,\"position_id\":1,\"name\":\"Улун Тегуаньинь\",\"article\":\"Ч-101\","
                    + "\"price\":450.0,\"quantity\":2,\"category_title\":\"Чай\"},{\"position_type_id\":2,\"position_id\":2,"
                    + "\"name\":\"Пуэр Шу\",\"article\":\"Ч-102\",\"price\":600.0,\"quantity\":1,\"category_title\":\"Чай\"}]",
                    body.get("data_order_raw").toString());
            // discount is the percentage, not the 90 ₽ taken off.
            assertEquals(10f, body.get("discount").getAsFloat(), 0);
            assertEquals(1500f, body.get("subtotal").getAsFloat(), 0);
            assertEquals(1410f, body.get("total").getAsFloat(), 0);

            mApp.click("Выбрать");
            choose("Кафе на Мира");
            chooseTomorrowAt(12);
            assertEquals("Заявка принята\nСкидка: 10%\nДоставка: 0 ₽\nИтого: 1410 ₽",
                    payCashAndSend(checkout).getContentView().getText().toString());
        } finally {
            // Runs even when an assert fails, so the card never carries into other tests.
            DiscountCard.getInstance().update(null, 0f, null);
        }
    }

    /** A bonus card of the server's (500 bonuses, no deposit), registered with the SMS code it logged. */
    private BonusCard registerBonusCard() throws Exception {
        // Registration takes two calls: the first returns a confirm hash, and the second sends
        // that hash with the SMS code the server recorded for it; the card that comes back becomes
        // Core's bonus card.
        AppsInforinoService api = Core.getInstance().getApiService();
        BonusCardRegisterDto registration = new BonusCardRegisterDto();
        registration.User = new OrderUserDto();
        registration.User.setPhone("+79001234567");
        String hash = api.registerBonusCard(70001, 2, "android", Core.getInstance().getAndroidDeviceId(), registration).execute().body()
                .getPayload(BonusCard.class).getConfirmHash();
        BonusCard card = api.registerBonusCard(70001, 2, "android", Core.getInstance().getAndroidDeviceId(), hash,
                StubAccess.smsCode(mApp.mServer, hash), registration).execute().body().getPayload(BonusCard.class);
        Core.getInstance().setBonusCard(card);
        return card;
    }

    @Test
    public void bonusPaymentIsCappedAtItsShareOfTheOrderAndShowsInTheSummary() throws Exception {
        BonusCard card = registerBonusCard();
        BaseCheckoutFragment checkout = openCheckout("ab_cart_button", null);

        // Bonus payment starts a ModalActivity for a result, built from the recorded intent.
        mActivity.findViewById(R.id.pay_with_bonuses).performClick();
        Intent intent = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        ModalActivity modal = Robolectric.buildActivity(ModalActivity.class, intent).setup().get();
        // The modal fetches the card again; the wait ends once Core holds a different card object.
        AppRule.await(() -> Core.getInstance().getBonusCard() != card);
        ExtendedEditText bonuses = modal.findViewById(R.id.bonuses);
        bonuses.getEditText().setText("200");
        modal.findViewById(R.id.commit).performClick();
        // 200 is refused: the cap is 186, which is 30% of the 620 ₽ order.
        assertEquals("Максимум к списанию: 186 бонусов", bonuses.getError());
        bonuses.getEditText().setText("150");
        modal.findViewById(R.id.commit).performClick();
        // 150 is within the cap and is accepted.
        assertEquals(Activity.RESULT_OK, shadowOf(modal).getResultCode());

        // Handing the result back to checkout gives 620 − 150 = 470.
        shadowOf(mActivity).receiveResult(intent, Activity.RESULT_OK, shadowOf(modal).getResultIntent());
        assertEquals("Сумма заказа: 620 ₽\nБонусами: -150 ₽\nИтого: 470 ₽", checkout.mSummary.getText().toString());
    }

    @Test
    public void depositPaymentIsCappedByTheDepositNotTheBonuses() throws Exception {
        BonusCard card = registerBonusCard();
        openCheckout("ab_cart_button", null);
        mActivity.findViewById(R.id.pay_with_deposit).performClick();
        ModalActivity modal = Robolectric.buildActivity(ModalActivity.class,
                shadowOf(mActivity).getNextStartedActivityForResult().intent).setup().get();
        AppRule.await(() -> Core.getInstance().getBonusCard() != card);
        ExtendedEditText deposit = modal.findViewById(R.id.bonuses);
        deposit.getEditText().setText("100");
        modal.findViewById(R.id.commit).performClick();
        // The cap follows the deposit, which is 0 here, so even 100 is refused although the same
        // card allows 186 bonuses.
        assertEquals("Максимум к списанию: 0 ₽", deposit.getError());
    }

    @Test
    public void serverErrorsKeepTheBonusLimitAndShowTheOrderAsFailed() throws Exception {
        registerBonusCard();
        // The card refresh and order creation both answer with errors from here on.
        StubAccess.fail(mApp.mServer, "bonus/card");
        StubAccess.fail(mApp.mServer, "orders/create");
        BaseCheckoutFragment checkout = openCheckout("ab_cart_button", null);
        mActivity.findViewById(R.id.pay_with_bonuses).performClick();
        ModalActivity modal = Robolectric.buildActivity(ModalActivity.class,
                shadowOf(mActivity).getNextStartedActivityForResult().intent).setup().get();
        // Waits for the failed card refresh; the cap stays at the 186 worked out from the
        // registered card.
        AppRule.awaitCalls();
        ExtendedEditText bonuses = modal.findViewById(R.id.bonuses);
        bonuses.getEditText().setText("200");
        modal.findViewById(R.id.commit).performClick();
        assertEquals("Максимум к списанию: 186 бонусов", bonuses.getError());

        mApp.click("Выбрать");
        choose("Кафе на Мира");
        chooseTomorrowAt(12);
        // The answer dialog shows the order_failed text instead of totals.
        assertEquals(mActivity.getString(R.string.order_failed), payCashAndSend(checkout).getContentView().getText().toString());
    }

    @Test
    public void pickupWithoutTermsOpensTodayOnlyAndOffersNoTermsLink() {
        // Removes Core's pickup terms and sets the style's only-today flag before the route runs.
        ReflectionHelpers.setField(Core.getInstance(), "mPickupTerms", null);
        ReflectionHelpers.setField(Core.getInstance().getApplicationStyle(), "mPickupOnlyToday", true);
        // Without terms no dialog shows, so the route is performed directly.
        mApp.perform("checkout", "pickup");
        assertTrue(mActivity.getNavigationManager().getCurrentFragment() instanceof CheckoutPickupFragment);
        assertEquals(View.GONE, mActivity.findViewById(R.id.checkout_terms_read).getVisibility());
    }

    @Test
    public void deliveryOrderCarriesThePickedAddressAndTheDeliveryPrice() throws Exception {
        // The delivery route opens CheckoutFragment, and 300 ₽ delivery brings 620 to 920.
        BaseCheckoutFragment checkout = openCheckout("checkout", "delivery");
        assertTrue(checkout instanceof CheckoutFragment);
        assertEquals("Сумма заказа: 620 ₽\nДоставка: 300 ₽\nИтого: 920 ₽", checkout.mSummary.getText().toString());
        mActivity.findViewById(R.id.checkout_address).performClick();
        // The address picker's answer carries street and house, which the form shows joined as
        // "Ленина ул, 12".
        Intent picker = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        assertEquals(AddressSearchActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(mActivity).receiveResult(picker, AddressSearchActivity.RESULT_SUCCESS, new Intent()
                .putExtra(AddressSearchActivity.ARG_STREET, "Ленина ул").putExtra(AddressSearchActivity.ARG_HOUSE, "12"));
        assertNotNull(mApp.find("Ленина ул, 12"));
        chooseTomorrowAt(19);

        MaterialDialog sent = payCashAndSend(checkout);
        // The server's answer repeats the 300 ₽ delivery and the 920 ₽ total.
        assertEquals("Заявка принята\nСкидка: 0%\nДоставка: 300 ₽\nИтого: 920 ₽", sent.getContentView().getText().toString());
    }

    @Test
    public void onlinePaymentNeedsItsTermsAcceptedThenOpensThePaymentPage() throws Exception {
        BaseCheckoutFragment checkout = openCheckout("checkout", "pickup");
        mApp.click("Выбрать");
        choose("Кафе на Ленина");
        chooseTomorrowAt(12);
        checkout.mPaymentOptions.performClick();
        AppRule.idle();
        choose("Картой онлайн");
        // Choosing online payment first opens the terms screen for a result.
        Intent terms = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        TermsActivity termsActivity = Robolectric.buildActivity(TermsActivity.class, terms).setup().get();
        termsActivity.findViewById(R.id.terms_accept).performClick();
        assertEquals("Принимаю", ((TextView) termsActivity.findViewById(R.id.terms_accept)).getText().toString());
        // Returning the terms screen's result code keeps online payment as the chosen method.
        shadowOf(mActivity).receiveResult(terms, shadowOf(termsActivity).getResultCode(), null);
        assertEquals("Картой онлайн", checkout.mPaymentOptions.currentMethod().Title);

        mApp.click("Согласен на обработку персональных данных");
        mActivity.findViewById(R.id.checkout_button).performClick();
        // Submitting creates the order and then starts the payment activity; this waits until that
        // start is recorded.
        AppRule.await(() -> shadowOf(mActivity).peekNextStartedActivityForResult() != null);
        Intent payment = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        assertEquals(InforinoPaymentActivity.class.getName(), payment.getComponent().getClassName());
        // With this result code from the payment screen, checkout shows the payment-cancelled
        // dialog with a retry button.
        shadowOf(mActivity).receiveResult(payment, 3, null);
        MaterialDialog result = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Оплата отменена", result.getContentView().getText().toString());
        assertEquals("Повторить", result.getActionButton(DialogAction.POSITIVE).getText().toString());
    }
}
