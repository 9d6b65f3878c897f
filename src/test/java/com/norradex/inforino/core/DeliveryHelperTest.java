/*
 * Tests DeliveryHelper's static queries, which take the current address or polygon from Core and
 * the order total from the Cart singleton. Each test first sets the cart and the address or
 * polygon, then asks for price, minimum cart, whether delivery is free or today's delivery
 * intervals. Some tests rewrite the delivery tables to set up a case the shipped rows lack. Rules
 * found for an address take precedence, and the address 0 rules apply where an address has none.
 */
package com.norradex.inforino.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norradex.inforino.core.database.DaoSession;
import com.norradex.inforino.core.database.DeliveryPriceTimed;
import com.norradex.inforino.core.database.DeliveryPriceTimedDao;
import com.norradex.inforino.core.database.DeliveryRules;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.List;

/**
 * Shipped rules: address 0 prices by cart total (0 → 300, 1000 → 150, 2000 → 0), address 1 has a
 * fixed 200, address 2 prices by time of day with base 250. Polygon 1 costs 200, free from 1500.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryHelperTest {
    private DaoSession mSession;

    @Before
    public void setUp() {
        // Each test starts from an empty cart, since the tiered and polygon prices depend on the
        // cart total.
        mSession = Core.getInstance().getDaoSession();
        Cart.getInstance().clean();
    }

    // Products: 1 costs 450, 2 costs 600, 3 costs 1200, 4 costs 150.
    private void addToCart(long productId, int count) {
        // Each call wraps the product anew; the cart merges wrappers of one product into a single
        // position.
        Cart.getInstance().modifyOrder(PurchasableHelper.from(mSession.getPriceProductDao().load(productId)), count);
    }

    /**
     * Adds a timed price row for the address that starts at midnight and ends at end; only rows
     * marked active count.
     */
    private void addTimed(long addressId, boolean active, float price, String end) {
        DeliveryPriceTimed timed = new DeliveryPriceTimed();
        timed.setAddressId(addressId);
        timed.setActive(active);
        timed.setTimeStart("00:00:00");
        timed.setTimeEnd(end);
        timed.setPrice(price);
        mSession.getDeliveryPriceTimedDao().insert(timed);
    }

    @Test
    public void fixedPriceOfTheAddressRules() {
        Core.getInstance().setAddressId(1L);
        addToCart(3, 2);
        // Two of product 3 make 2400, yet the fixed rule still gives 200, because a fixed price
        // does not depend on the total.
        assertEquals(200f, DeliveryHelper.getDeliveryPrice(), 0);
        assertEquals(700f, DeliveryHelper.getMinimumCart(), 0);
        assertFalse(DeliveryHelper.isDeliveryFree());
    }

    @Test
    public void priceByCartTotalTierFromTheDefaultRules() {
        // Address 5 has no rules of its own, so the address 0 rules apply.
        Core.getInstance().setAddressId(5L);
        // An empty cart totals 0, which falls in the first tier: 300.
        assertEquals(300f, DeliveryHelper.getDeliveryPrice(), 0);
        addToCart(1, 2);
        // 2 × 450 = 900, still under 1000: 300.
        assertEquals(300f, DeliveryHelper.getDeliveryPrice(), 0);
        addToCart(4, 1);
        // 900 + 150 = 1050 reaches the 1000 tier: 150.
        assertEquals(150f, DeliveryHelper.getDeliveryPrice(), 0);
        addToCart(3, 1);
        // 1050 + 1200 = 2250 reaches the 2000 tier: free.
        assertEquals(0f, DeliveryHelper.getDeliveryPrice(), 0);
        assertEquals(500f, DeliveryHelper.getMinimumCart(), 0);
    }

    @Test
    public void priceByTimeOfDayFallsBackToAddressZero() {
        Core.getInstance().setAddressId(2L);
        DeliveryPriceTimedDao dao = mSession.getDeliveryPriceTimedDao();
        // The shipped timed rows are removed, so only the rows added here decide the price.
        dao.deleteAll();
        addTimed(0, true, 90f, "23:59:59");
        // Address 2 has no timed row of its own yet, so the address 0 row's 90 applies.
        assertEquals(90f, DeliveryHelper.getDeliveryPrice(), 0);
        addTimed(2, true, 120f, "23:59:59");
        // Once address 2 has its own active row, it wins over the address 0 row.
        assertEquals(120f, DeliveryHelper.getDeliveryPrice(), 0);
        // No active entry for now: the base price.
        dao.deleteAll();
        addTimed(2, false, 120f, "23:59:59");
        assertEquals(250f, DeliveryHelper.getDeliveryPrice(), 0);
        // An entry that ends at 24:00:00 runs to the end of the day.
        addTimed(2, true, 140f, "24:00:00");
        assertEquals(140f, DeliveryHelper.getDeliveryPrice(), 0);
    }

    @Test
    public void polygonPriceWithItsFreeDeliveryThreshold() {
        Core.getInstance().setPolygonId(1L);
        // 1200 is below polygon 1's 1500 threshold: 200.
        addToCart(3, 1);
        assertEquals(200f, DeliveryHelper.getDeliveryPrice(), 0);
        assertFalse(DeliveryHelper.isDeliveryFree());
        // 1200 + 2 × 150 = 1500 meets the threshold exactly, so delivery is free and costs 0.
        addToCart(4, 2);
        assertEquals(0f, DeliveryHelper.getDeliveryPrice(), 0);
        assertTrue(DeliveryHelper.isDeliveryFree());
        // Polygon 2 has no threshold.
        Core.getInstance().setPolygonId(2L);
        assertEquals(400f, DeliveryHelper.getDeliveryPrice(), 0);
    }

    @Test
    public void freeRulesAndNoRulesMeanFreeDelivery() {
        // A type 1 rule for address 3 with a base price of 100 and a minimum cart of 0; the test
        // expects this type to mean free delivery in spite of the base price.
        DeliveryRules rules = new DeliveryRules();
        rules.setAddressId(3L);
        rules.setType(1);
        rules.setBasePrice(100f);
        rules.setMinimumCart(0f);
        mSession.getDeliveryRulesDao().insert(rules);
        Core.getInstance().setAddressId(3L);
        assertTrue(DeliveryHelper.isDeliveryFree());
        assertEquals(0f, DeliveryHelper.getDeliveryPrice(), 0);
        // With no rules left at all, delivery is free and there is no minimum cart.
        mSession.getDeliveryRulesDao().deleteAll();
        assertTrue(DeliveryHelper.isDeliveryFree());
        assertEquals(0f, DeliveryHelper.getMinimumCart(), 0);
    }

    @Test
    public void todayIntervalFromTheWeekdaySchedule() {
        // Shipped schedule of address 0: Monday to Thursday 10:00–22:00, Friday 10:00–23:00,
        // Saturday 11:00–23:00, Sunday 11:00–21:30.
        int weekday = LocalDate.now().getDayOfWeek().getValue();
        List<DateInterval> intervals = DeliveryHelper.getTodayIntervals();
        assertEquals(1, intervals.size());
        Calendar start = Calendar.getInstance();
        start.setTime(intervals.get(0).getStart());
        Calendar end = Calendar.getInstance();
        end.setTime(intervals.get(0).getEnd());
        // The interval carries today's date, not only the time of day.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), start.get(Calendar.DAY_OF_YEAR));
        assertEquals(weekday <= 5 ? 10 : 11, start.get(Calendar.HOUR_OF_DAY));
        // Indexed by weekday − 1; on a Friday, for example, weekday 5 picks 23.
        assertEquals(new int[]{22, 22, 22, 22, 23, 23, 21}[weekday - 1], end.get(Calendar.HOUR_OF_DAY));
        assertEquals(weekday == 7 ? 30 : 0, end.get(Calendar.MINUTE));
        // getEndMinute returns a boxed Integer, so the expected value is boxed too for an object
        // comparison.
        assertEquals(Integer.valueOf(30), DeliveryHelper.getSchedule(7L).getEndMinute());

        // Address 1 has rules of its own but no schedule rows, so there is no delivery today.
        Core.getInstance().setAddressId(1L);
        // Address 1's own rules take precedence over the address 0 schedule, so there is no row
        // for today.
        assertNull(DeliveryHelper.getSchedule((long) weekday));
        assertTrue(DeliveryHelper.getTodayIntervals().isEmpty());
    }
}
