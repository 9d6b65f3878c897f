/*
 * Maps route strings to new screen instances in newFragment and puts them into one container of
 * the given activity's FragmentManager. setRootFragment empties the back stack and replaces the
 * container. push replaces it and records a back stack entry named by Title, which BaseActivity
 * later reads back as that screen's title. back pops one entry at once. newFragment is static, so
 * callers can also use it only to test whether a route has a screen, as BaseActivity does for
 * MODAL_ROUTES.
 */
package com.norradex.inforino.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.norradex.inforino.core.dialogs.AttendEventDialog;
import com.norradex.inforino.core.fragments.AuthFragment;
import com.norradex.inforino.core.fragments.BaseAgreementFragment;
import com.norradex.inforino.core.fragments.BaseCheckoutFragment;
import com.norradex.inforino.core.fragments.BonusCardRegisterFragment;
import com.norradex.inforino.core.fragments.BonusPaymentFragment;
import com.norradex.inforino.core.fragments.DiscountCardRegisterFragment;
import com.norradex.inforino.core.fragments.EnrollFragment;
import com.norradex.inforino.core.fragments.EventEnrollFragment;
import com.norradex.inforino.core.fragments.FarmersFragment;
import com.norradex.inforino.core.fragments.Home2021Fragment;
import com.norradex.inforino.core.fragments.PriceListProductFragment;
import com.norradex.inforino.core.fragments.PriceListSpecialFragment;
import com.norradex.inforino.core.fragments.PrivacySettingsFragment;
import com.norradex.inforino.core.fragments.RegisterFragment;
import com.norradex.inforino.core.fragments.SearchResultFragment;
import com.norradex.inforino.core.fragments.StoRegistrationFragment;
import com.norradex.inforino.core.fragments.home.theater.TheaterFragment;
import com.norradex.inforino.core.loyalty.DiscountCardViewFragment;

import java.util.Arrays;
import java.util.List;

import trikita.log.Log;

/**
 * The route table and the screens of one activity's fragment container. Title names the screen
 * that the next navigation opens; pushed screens keep it as their back stack entry's name.
 */
public class NavigationManager2 {
    /** Routes whose screens open in ModalActivity. */
    public static final List<String> MODAL_ROUTES = Arrays.asList("auth", "bonus_payment", "deposit_payment", "website", "filters");

    /**
     * Public and mutable: set before a navigation, read by push as the back stack name;
     * BaseActivity resets it to null after each route.
     */
    public String Title;
    private final FragmentActivity mActivity;
    /**
     * Every replacement and lookup uses this one view id.
     */
    private final int mContainerId;

    public NavigationManager2(FragmentActivity activity, int containerId) {
        mActivity = activity;
        mContainerId = containerId;
    }

    /**
     * The screen of a route, or null for a route with no screen in the app.
     */
    public static Fragment newFragment(String route, String argument) {
        // A null route throws NullPointerException in the string switch.
        switch (route) {
            case "start":
                return Home2021Fragment.newInstance();
            case "checkout":
                // A null argument goes in as an empty string, so fromString never receives null.
                return BaseCheckoutFragment.newInstance(
                        BaseCheckoutFragment.OrderTypeEnum.fromString(argument != null ? argument : ""));
            case "ab_cart_button":
                // The cart button always opens checkout as pickup.
                return BaseCheckoutFragment.newInstance(BaseCheckoutFragment.OrderTypeEnum.OrderTypePickup);
            case "bonus_payment":
                // The same screen serves both routes: false for bonuses, true for the deposit.
                return BonusPaymentFragment.newInstance(false);
            case "deposit_payment":
                return BonusPaymentFragment.newInstance(true);
            case "pricelist_new":
                return PriceListSpecialFragment.newInstance(PriceListSpecialFragment.Type.New);
            case "pricelist_sale":
                return PriceListSpecialFragment.newInstance(PriceListSpecialFragment.Type.Sale);
            case "pricelist_item":
                // Long.valueOf parses "42" to 42 and throws NumberFormatException for null or
                // non-numeric text; the same holds for every id route below.
                return PriceListProductFragment.newInstance(Long.valueOf(argument));
            case "farmers":
                return FarmersFragment.newInstance();
            case "search":
                // The argument goes in as it is, even null.
                return SearchResultFragment.newInstance(argument);
            case "theater":
                return TheaterFragment.newInstance();
            case "discount_cards":
                return DiscountCardViewFragment.newInstance();
            case "auth":
                return new AuthFragment();
            case "privacy_settings":
                return new PrivacySettingsFragment();
            case "loyalty_card_reg":
                return DiscountCardRegisterFragment.newInstance();
            case "bonus_card_register":
                return BonusCardRegisterFragment.newInstance();
            case "register":
                return RegisterFragment.newInstance(argument);
            case "discount_terms":
                // Opens the same agreement screen as the discount_card_terms route.
                return BaseAgreementFragment.newInstance("discount_card_terms");
            case "loyalty_card":
            case "single_auth":
            case "bonus_card":
            case "deposit_card":
            case "bonus_terms":
            case "discount_card_terms":
                // These routes name their own agreement, so the route itself is the key.
                return BaseAgreementFragment.newInstance(route);
            case "action":
            case "enroll_offer":
                return EnrollFragment.newInstance(Long.valueOf(argument));
            case "event_enroll": {
                // "type/id", or the id alone for the form's own type
                String[] parts = argument.split("/");
                // E.g. "course/15" gives type "course" and id 15, and "15" gives a null type and
                // id 15; with more slashes only the first and last parts count, and a null
                // argument throws.
                return EventEnrollFragment.newInstance(parts.length > 1 ? parts[0] : null, Long.valueOf(parts[parts.length - 1]));
            }
            case "sto_registration":
                // Without an argument the form is built with no id.
                return argument == null ? StoRegistrationFragment.newInstance() : StoRegistrationFragment.newInstance(Long.valueOf(argument));
            case "service_afisha":
                // A dialog rather than a screen, so BaseActivity shows it with show() instead of
                // putting it in the container.
                return AttendEventDialog.newInstance(Long.valueOf(argument));
            default:
                // Callers treat the null as a route with no screen.
                Log.w("no screen for route", route, argument);
                return null;
        }
    }

    /**
     * Clears the screens and shows the route's screen alone; false when the route has none.
     */
    public boolean setRootFragment(String route, String argument) {
        // Built first so an unknown route leaves the current stack untouched.
        Fragment fragment = newFragment(route, argument);
        if (fragment == null) {
            return false;
        }
        FragmentManager manager = mActivity.getSupportFragmentManager();
        // Reordered, the pops and the new screen run as one step, so no screen of the stack resumes on the way.
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // commit is asynchronous, so getCurrentFragment still returns the old screen until the
        // transaction runs.
        manager.beginTransaction().setReorderingAllowed(true).replace(mContainerId, fragment).commit();
        return true;
    }

    /**
     * Shows the route's screen over the current one; false when the route has none.
     */
    public boolean push(String route, String argument) {
        Fragment fragment = newFragment(route, argument);
        if (fragment == null) {
            return false;
        }
        // Title may be null; the entry then has no name, and BaseActivity shows the app name when
        // that entry comes back on top.
        mActivity.getSupportFragmentManager().beginTransaction().setReorderingAllowed(true)
                .replace(mContainerId, fragment)
                .addToBackStack(Title)
                .commit();
        return true;
    }

    /**
     * Returns to the previous screen; false when the current one is the root.
     */
    public boolean back() {
        // Runs pending transactions and pops synchronously, so getCurrentFragment returns the
        // previous screen right after this call.
        return mActivity.getSupportFragmentManager().popBackStackImmediate();
    }

    public Fragment getCurrentFragment() {
        // Null before the first screen's transaction has run.
        return mActivity.getSupportFragmentManager().findFragmentById(mContainerId);
    }
}
