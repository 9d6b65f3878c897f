/*
 * Builds a pickup checkout form from the shared Cart and a few set fields, then compares its
 * URL-encoded body as a set of key=value pairs, so the order of the pairs does not matter. Cart is
 * a singleton, so it is emptied first and only the two orders added here end up in order_cart.
 */
package com.norradex.inforino.core.api.dto;

import static org.junit.Assert.assertEquals;

import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PurchasableHelper;
import com.norradex.inforino.core.database.DaoSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class CheckoutPickupDtoTest {

    @Test
    public void formBodyHoldsTheCartAndTheSetFieldsEncoded() {
        DaoSession session = Core.getInstance().getDaoSession();
        Cart cart = Cart.getInstance();
        cart.clean();
        // Menu item 3 with quantity 2 becomes "order_cart[3]=2"; the product below becomes
        // "order_cart[1]=1".
        cart.setOrder(PurchasableHelper.from(session.getMenuItemDao().load(3L)), 2);
        cart.setOrder(PurchasableHelper.from(session.getPriceProductDao().load(1L)), 1);
        // Preorder is sent as order_type=preorder and appsId as cid. In the phone value "+" is
        // encoded as %2B and each space as "+".
        CheckoutPickupDto dto = new CheckoutPickupDto();
        dto.setType(CheckoutPickupDto.Type.Preorder);
        dto.setAppsId(74883);
        dto.setName("Анна");
        dto.setPhone("+7 900 000-00-00");
        dto.setTermsAccepted(true);

        // Unset fields are left out; the item type is the last position's (a product).
        assertEquals(new HashSet<>(Arrays.asList("order_cart[3]=2", "order_cart[1]=1", "order_type=preorder",
                "cid=74883", "company_address=0", "type=2", "user_data[name]=%D0%90%D0%BD%D0%BD%D0%B0",
                "user_data[phone]=%2B7+900+000-00-00", "user_data[undefined]=1")),
                new HashSet<>(Arrays.asList(dto.toString().split("&"))));
    }
}
