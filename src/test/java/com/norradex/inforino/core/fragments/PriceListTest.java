/*
 * Robolectric tests cover the new and sale product lists, the product card with its cart button
 * and totals, and the list of addresses. The lists read from the DAO session, so tests insert
 * products or addresses before mApp.launch to make them appear. The shared Cart singleton is
 * cleaned before each test. Helpers read the visible titles from the recycler, read the cart state
 * for product 4, and count navigation messages in ShadowLog.
 */
package com.norradex.inforino.core.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norradex.inforino.core.AppRule;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PurchasableHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.database.Address;
import com.norradex.inforino.core.database.PriceProduct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PriceListTest {
    @Rule
    public final AppRule mApp = new AppRule();
    private BaseActivity mActivity;

    @Before
    public void emptyCart() {
        // Cart is a singleton, so without this its contents would carry over between tests.
        Cart.getInstance().clean();
    }

    @Test
    public void newAndSaleListsShowTheFlaggedProductsOfTheAddressAndAddressZeroInOrder() {
        // The three inserted products differ only in address and deletion: 10 belongs to address
        // 1, 11 to address 2, and 12 is deleted on address 0.
        product(10L, "Белый чай", 1L, false);
        product(11L, "Жёлтый чай", 2L, false);
        product(12L, "Зелёный чай", 0L, true);
        // With address 1 selected, only product 10 of the inserted ones may show. Product 11
        // belongs to another address and 12 is deleted; the other titles come from the database
        // the app starts with.
        Core.getInstance().setAddressId(1L);
        mActivity = mApp.launch();

        mApp.perform("pricelist_new", null);
        assertNotNull(mApp.find("Новинки"));
        assertEquals(Arrays.asList("Белый чай", "Улун Тегуаньинь", "Пиала фарфоровая"), rows());
        mApp.perform("pricelist_sale", null);
        assertNotNull(mApp.find("Распродажа"));
        // None of the inserted products appear in the sale list, because product() sets isSale to
        // false.
        assertEquals(Arrays.asList("Чайник глиняный", "Пуэр Шу"), rows());
    }

    @Test
    public void productCardPutsItsProductInTheCartAndTheTotalsFollow() {
        mActivity = mApp.launch();
        mApp.perform("pricelist_new", null);
        View listTotal = mActivity.findViewById(R.id.product_cart_total);
        // The list's cart total stays hidden while the cart is empty.
        assertEquals(View.GONE, listTotal.getVisibility());
        // cups without an album: 150 each, sold by 6
        ((View) mApp.find("Пиала фарфоровая").getParent()).performClick();
        AppRule.idle();
        assertTrue(current() instanceof PriceListProductFragment);
        View total = mActivity.findViewById(R.id.total_group);
        assertEquals(View.GONE, total.getVisibility());

        ViewGroup button = mActivity.findViewById(R.id.product_cart_button);
        button.performClick();
        // One tap on the cart button adds a whole pack of 6 cups: 6 × 150 = 900.
        assertCart(6, 900);
        assertEquals(View.VISIBLE, total.getVisibility());
        assertNotNull(mApp.find("900 ₽"));
        // Child 2 of the button adds another pack, giving 12 cups and 12 × 150 = 1800.
        button.getChildAt(2).performClick();
        assertCart(12, 1800);
        assertNotNull(mApp.find("1800 ₽"));
        // Child 1 removes one pack per tap, going 12 → 6 → 0, and at zero the card's total hides
        // again.
        button.getChildAt(1).performClick();
        button.getChildAt(1).performClick();
        assertCart(0, 0);
        assertEquals(View.GONE, total.getVisibility());

        button.performClick();
        // Tapping the total logs a navigation to the cart button, which opens the pickup checkout.
        total.performClick();
        assertTrue(logged("navigate\tab_cart_button\tnull"));
        AppRule.idle();
        assertTrue(current() instanceof CheckoutPickupFragment);
        mApp.perform("back", null);
        mApp.perform("back", null);
        // Two backs return to the list, whose total now shows the 900 added on the card.
        assertNotNull(mApp.find("Корзина: 900 ₽"));
        listTotal = mActivity.findViewById(R.id.product_cart_total);
        listTotal.performClick();
        // The count is 2 because the log still holds the first tap from the card.
        assertEquals(2, count("navigate\tab_cart_button\tnull"));
        Cart.getInstance().clean();
        // Cleaning the cart hides the list total without any tap on the list.
        assertEquals(View.GONE, listTotal.getVisibility());
    }

    @Test
    public void productCardShowsItsProductWithTheShownPropertiesOnly() {
        mActivity = mApp.launch();
        mApp.perform("pricelist_item", "1");
        for (String text : new String[]{"Улун Тегуаньинь", "450 ₽", "Ч-101", "Китай", "Вес: 100 г", "Год сбора: 2025"}) {
            assertNotNull(text, mApp.find(text));
        }
        // The supplier code property exists on this product but is not shown; only the properties
        // marked as shown appear.
        assertNull(mApp.find("Код поставщика: TG-7"));
        assertNotNull(((ImageView) mActivity.findViewById(R.id.product_image_overlay_new)).getDrawable());
        assertEquals(View.GONE, mActivity.findViewById(R.id.product_availability_moscow).getVisibility());
    }

    @Test
    public void farmersListShowsTheAddressesLeftAndATapPerformsFarmer() {
        // Address 3 is marked deleted, so the list must leave it out and show only the two
        // addresses that remain.
        Address gone = new Address();
        gone.setId(3L);
        gone.setTitle("Кафе закрыто");
        gone.setDeleted(true);
        Core.getInstance().getDaoSession().getAddressDao().insert(gone);
        mActivity = mApp.launch();
        mApp.perform("farmers", null);
        assertNull(mApp.find("Кафе закрыто"));
        assertEquals(Arrays.asList("Кафе на Ленина", "Кафе на Мира"), rows());
        ((View) mApp.find("Кафе на Мира").getParent()).performClick();
        AppRule.idle();
        // The tap logs a farmer navigation with the address id 2, and the list fragment stays
        // current.
        assertTrue(logged("navigate\tfarmer\t2"));
        assertTrue(current() instanceof FarmersFragment);
    }

    @Test
    public void farmersListShowsEachAddressInItsOwnRowAfterAScroll() {
        // Ids 3 to 29 add 27 addresses to the two already there, making 29 rows. Position 28 is
        // therefore the last one.
        for (long id = 3; id < 30; id++) {
            Address address = new Address();
            address.setId(id);
            address.setTitle("Кафе " + id);
            address.setDeleted(false);
            Core.getInstance().getDaoSession().getAddressDao().insert(address);
        }
        mActivity = mApp.launch();
        mApp.perform("farmers", null);
        ((RecyclerView) mActivity.findViewById(R.id.list_recycler)).scrollToPosition(28);
        AppRule.idle();
        List<String> rows = rows();
        // After the scroll, the last attached row must show the last address, so recycled rows are
        // bound to their own data.
        assertEquals("Кафе 29", rows.get(rows.size() - 1));
    }

    /**
     * Each product is inserted as new, not on sale, with sort 1 and price 100, so the tests can
     * vary only the address and the deletion.
     */
    private static void product(long id, String title, long addressId, boolean deleted) {
        PriceProduct product = new PriceProduct();
        product.setId(id);
        product.setTitle(title);
        product.setAddressId(addressId);
        product.setDeleted(deleted);
        product.setIsNew(true);
        product.setIsSale(false);
        product.setExternalSort(1);
        product.setPrice(100f);
        Core.getInstance().getDaoSession().getPriceProductDao().insert(product);
    }

    private static void assertCart(int count, float total) {
        // Product 4 is the cup; the cart total is compared exactly, with delta 0.
        PurchasableHelper cups = PurchasableHelper.from(Core.getInstance().getDaoSession().getPriceProductDao().load(4L));
        assertEquals(count, Cart.getInstance().getCount(cups));
        assertEquals(total, Cart.getInstance().getTotalPrice(), 0);
    }

    /**
     * Reads only the rows currently attached to the recycler, so after a scroll it returns the
     * visible window, not the whole list.
     */
    private List<String> rows() {
        RecyclerView list = mActivity.findViewById(R.id.list_recycler);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.list_item_title)).getText().toString());
        }
        return titles;
    }

    private Fragment current() {
        return mActivity.getNavigationManager().getCurrentFragment();
    }

    /**
     * Counts log entries whose message equals the text exactly, across every log item collected so
     * far.
     */
    private static int count(String message) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            n += item.msg.equals(message) ? 1 : 0;
        }
        return n;
    }

    private static boolean logged(String message) {
        return count(message) > 0;
    }
}
