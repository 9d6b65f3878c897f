/*
 * Drives the cart controls with no activity: InforinoCartButton and RoundPlusMinusControl are
 * built on the application context, bound to a product and clicked. The shared Cart singleton is
 * then checked for the item count and the total. TestCore.style sets the application style on Core
 * before each control is made, and its extra JSON switches behaviour such as the BeautyShop type
 * or the to-cart button. emptyCart runs first because the singleton keeps items between tests.
 */
package com.norradex.inforino.core.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PurchasableHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.database.MenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CartControlsTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final Cart mCart = Cart.getInstance();

    @Before
    public void emptyCart() {
        mCart.clean();
    }

    private static PurchasableHelper product(long id) {
        return PurchasableHelper.from(Core.getInstance().getDaoSession().getPriceProductDao().load(id));
    }

    /**
     * Checks one item's count and the whole cart's total; the delta of 0 requires an exact float
     * match, which these whole-number prices give.
     */
    private void assertCart(PurchasableHelper item, int count, float total) {
        assertEquals(count, mCart.getCount(item));
        assertEquals(total, mCart.getTotalPrice(), 0);
    }

    @Test
    public void cartButtonAddsAndRemovesWholePackages() throws Exception {
        TestCore.style("");
        InforinoCartButton button = new InforinoCartButton(mContext, null);
        PurchasableHelper cups = product(4); // 150 each, sold by 6
        button.setPurchasable(cups);
        assertEquals("В корзину от 6 шт.", button.mTextView.getText().toString());
        assertEquals(View.GONE, button.mAdd.getVisibility());

        button.performClick();
        // One tap adds a whole package: 6 × 150 = 900.
        assertCart(cups, 6, 900);
        assertEquals("В корзине: 6", button.mTextView.getText().toString());
        button.mAdd.performClick();
        // The add button adds a second package: 12 × 150 = 1800.
        assertCart(cups, 12, 1800);

        // A fresh button for the same product reads its count from the cart, not from the first
        // button.
        InforinoCartButton other = new InforinoCartButton(mContext, null);
        other.setPurchasable(product(4));
        assertEquals("В корзине: 12", other.mTextView.getText().toString());

        // Each removal takes away a package of six, so two taps bring 12 back to 0.
        button.mRemove.performClick();
        button.mRemove.performClick();
        assertCart(cups, 0, 0);
        assertEquals("В корзину от 6 шт.", button.mTextView.getText().toString());
        assertEquals(View.GONE, button.mRemove.getVisibility());
    }

    @Test
    public void beautyShopCartButtonTogglesOneItem() throws Exception {
        // BeautyShop makes the button a toggle: one tap adds a single item, the next removes it,
        // and there is no add button.
        TestCore.style(",\"application_type\":\"BeautyShop\"");
        InforinoCartButton button = new InforinoCartButton(mContext, null);
        PurchasableHelper tea = product(1);
        button.setPurchasable(tea);
        button.performClick();
        assertCart(tea, 1, 450);
        assertEquals("В корзине", button.mTextView.getText().toString());
        assertEquals(View.GONE, button.mAdd.getVisibility());
        button.performClick();
        assertCart(tea, 0, 0);
    }

    @Test
    public void plusMinusControlWritesTheCartAndStopsAtItsLimits() throws Exception {
        // use_to_cart_button makes the control start with the add button shown and the plus-minus
        // group hidden.
        TestCore.style(",\"use_to_cart_button\":true");
        RoundPlusMinusControl control = new RoundPlusMinusControl(mContext);
        PurchasableHelper tea = product(1); // 450
        control.setPurchasable(tea);
        View add = control.findViewById(R.id.btn_add_to_cart);
        View group = control.findViewById(R.id.group_plus_minus);
        View minus = control.findViewById(R.id.btn_minus);
        View plus = control.findViewById(R.id.btn_plus);
        TextView count = control.findViewById(R.id.cart_count);
        assertEquals(View.VISIBLE, add.getVisibility());
        assertEquals(View.INVISIBLE, group.getVisibility());

        add.performClick();
        assertCart(tea, 1, 450);
        assertEquals(View.INVISIBLE, add.getVisibility());
        assertEquals(View.VISIBLE, group.getVisibility());
        plus.performClick();
        // A tap on the count also adds one, so add, plus and count give 3, and 3 × 450 = 1350.
        count.performClick();
        assertCart(tea, 3, 1350);
        assertEquals("3", count.getText().toString());

        // Four minus taps from 3 end at 0; the fourth finds nothing left to remove.
        for (int i = 0; i < 4; i++)
            minus.performClick();
        assertCart(tea, 0, 0);
        assertEquals(0, (int) control.getAmount());
        assertEquals(View.VISIBLE, add.getVisibility());

        // From 99, one plus reaches 100, where plus hides; increase() then leaves 100 in the cart,
        // so 100 × 450 = 45000.
        control.setAmount(99);
        plus.performClick();
        assertEquals(View.INVISIBLE, plus.getVisibility());
        control.increase();
        assertCart(tea, 100, 45000);
    }

    @Test
    public void mainDishesGoTwoAtATimeForOneApp() throws Exception {
        TestCore.style("");
        // With this app id and category 8858 below, both controls step by two: 2 × 300 = 600.
        TestCore.set("mInforinoAppsId", 74833);
        MenuItem item = new MenuItem();
        item.setId(99L);
        item.setMenuCategoryId(8858L);
        item.setPrice(300f);
        PurchasableHelper dish = PurchasableHelper.from(item);

        InforinoCartButton button = new InforinoCartButton(mContext, null);
        button.setPurchasable(dish);
        button.performClick();
        assertCart(dish, 2, 600);
        button.mRemove.performClick();
        assertCart(dish, 0, 0);

        RoundPlusMinusControl control = new RoundPlusMinusControl(mContext);
        control.setPurchasable(dish);
        control.increase();
        assertCart(dish, 2, 600);
        control.decrease();
        assertCart(dish, 0, 0);
    }
}
