/*
 * One test of the Cart singleton that checks, after each step, the count modifyOrder returns, the
 * cart's total and the count and total last passed to its listener. Positions are told apart by
 * what they wrap, not by database id, so a product and a menu item with the same id stay separate.
 */
package com.norradex.inforino.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.norradex.inforino.core.database.DaoSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @Test
    public void countAndTotalFollowAddsAndRemoves() {
        DaoSession session = Core.getInstance().getDaoSession();
        Cart cart = Cart.getInstance();
        cart.clean();
        // The listener writes its latest count and total into last; count is the number of
        // positions, not of items, so two teas and one borsch report 2.
        float[] last = new float[2];
        cart.setOnTotalChangeListener((count, total) -> {
            last[0] = count;
            last[1] = total;
        });
        // Product 1 (450) and menu item 1 (250) share an id but are different positions.
        PurchasableHelper tea = PurchasableHelper.from(session.getPriceProductDao().load(1L));
        PurchasableHelper borsch = PurchasableHelper.from(session.getMenuItemDao().load(1L));
        // modifyOrder returns the position's new count.
        assertEquals(2, cart.modifyOrder(tea, 2));
        assertEquals(1, cart.modifyOrder(borsch, 1));
        // 2 × 450 + 1 × 250 = 1150.
        assertEquals(1150f, cart.getTotalPrice(), 0);
        assertArrayEquals(new float[]{2, 1150f}, last, 0);

        // Another wrapper of the same product adds to its position.
        assertEquals(3, cart.modifyOrder(PurchasableHelper.from(session.getPriceProductDao().load(1L)), 1));
        assertEquals(2, cart.getOrderList().size());

        // Removing 5 from 3 stops at 0 and removes the position instead of going negative.
        assertEquals(0, cart.modifyOrder(tea, -5));
        assertEquals(Collections.singletonList(borsch), cart.getOrderList());
        // setOrder sets the count outright: 4 × 250 = 1000 over one position, which the listener
        // gets as {1, 1000}.
        cart.setOrder(borsch, 4);
        assertEquals(4, cart.getCount(borsch));
        assertArrayEquals(new float[]{1, 1000f}, last, 0);

        // clean reports {0, 0} to the listener and resets every count.
        cart.clean();
        assertEquals(0, cart.getCount(borsch));
        assertArrayEquals(new float[]{0, 0f}, last, 0);
    }
}
