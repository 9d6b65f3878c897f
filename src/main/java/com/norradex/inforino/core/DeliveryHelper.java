/*
 * Works out the delivery price, the minimum cart and today's delivery hours from locally stored
 * rule tables for the current address or delivery polygon. getRules picks the matching rule row,
 * and the minimum-cart, free-delivery and price methods build on it. When a polygon id is set,
 * that polygon's own price and free-delivery threshold come before the rules. getSchedule and
 * getTodayIntervals read the weekday schedule in the same address-or-generic way. The methods read
 * the current address, polygon and cart from the Core and Cart singletons at call time, so results
 * follow whatever those hold.
 */
package com.norradex.inforino.core;

import com.norradex.inforino.core.database.DeliveryPolygon;
import com.norradex.inforino.core.database.DeliveryPriceTimed;
import com.norradex.inforino.core.database.DeliveryPriceTimedDao;
import com.norradex.inforino.core.database.DeliveryPrices;
import com.norradex.inforino.core.database.DeliveryPricesDao;
import com.norradex.inforino.core.database.DeliveryRules;
import com.norradex.inforino.core.database.DeliveryRulesDao;
import com.norradex.inforino.core.database.DeliverySchedule;
import com.norradex.inforino.core.database.DeliveryScheduleDao;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import trikita.log.Log;

public class DeliveryHelper {

    private static final String TAG = "DeliveryHelper";

    /**
     * A missing rule row gives 0, so no minimum is enforced.
     */
    public static float getMinimumCart() {
        DeliveryRules rules = getRules();
        if (rules != null) return rules.getMinimumCart();
        return 0f;
    }

    /**
     * With a polygon selected, delivery is free only when the computed price is exactly zero.
     * Without one, only rule type 1 counts as free, and having no rule row at all also counts as
     * free.
     */
    public static boolean isDeliveryFree() {
        if (Core.getInstance().getPolygonId() > 0) {
            return getDeliveryPrice() == 0;
        } else {
            DeliveryRules rules = getRules();
            // type 1: free delivery
            if (rules != null) return rules.getType() == 1;
            return true;
        }
    }

    /**
     * The price is resolved in order: a polygon with a positive price, then the rule type. Types
     * other than 2, 3 and 4, or no rules at all, give 0. Example: a polygon with a free threshold
     * of 50 returns 0 for a cart of 60 and polygon.getDeliveryPrice(40) for a cart of 40.
     */
    public static float getDeliveryPrice() {
        float totalPrice = Cart.getInstance().getTotalPrice();
        if (Core.getInstance().getPolygonId() > 0) {
            DeliveryPolygon polygon = Core.getInstance().getDaoSession().getDeliveryPolygonDao().load(Core.getInstance().getPolygonId());
            // A polygon with a zero price falls through to the rule-based price below.
            if (polygon != null && polygon.getDeliveryPrice() > 0) {
                // A free-delivery threshold of 0 turns the free option off, so the threshold check
                // is skipped.
                if (polygon.getFreeDelivery() > 0 && totalPrice >= polygon.getFreeDelivery())
                    return 0;
                return polygon.getDeliveryPrice(totalPrice);
            }
        }
        DeliveryRules rules = getRules();
        if (rules != null) {
            Log.d(TAG, "Current delivery type: " + rules.getType());
            switch (rules.getType()) {
                // fixed price
                case 2:
                    return rules.getBasePrice();
                // price depends on cart total
                case 3:
                    // This picks the bracket with the largest From that is not above the cart
                    // total. Example: brackets with From 0 and From 30 and a total of 45 select
                    // the From 30 price. A total below every bracket gives 0.
                    List<DeliveryPrices> deliveryPrices = Core.getInstance().getDaoSession().getDeliveryPricesDao().queryBuilder()
                            .where(DeliveryPricesDao.Properties.From.le(totalPrice))
                            .orderDesc(DeliveryPricesDao.Properties.From)
                            .limit(1).list();
                    if (deliveryPrices.size() > 0) {
                        return deliveryPrices.get(0).getPrice();
                    } else {
                        return 0;
                    }
                // price depends on time of day
                case 4:
                    List<DeliveryPriceTimed> timed = Core.getInstance().getDaoSession().getDeliveryPriceTimedDao().queryBuilder()
                            .where(DeliveryPriceTimedDao.Properties.Active.eq(true))
                            .where(DeliveryPriceTimedDao.Properties.AddressId.eq(Core.getInstance().getAddressId()))
                            .list();
                    // With no active timed rows for the current address, the active generic rows
                    // stored with address id 0 are used.
                    if (timed.size() == 0) {
                        timed = Core.getInstance().getDaoSession().getDeliveryPriceTimedDao().queryBuilder()
                                .where(DeliveryPriceTimedDao.Properties.Active.eq(true))
                                .where(DeliveryPriceTimedDao.Properties.AddressId.eq(0L))
                                .list();
                    }
                    Date now = new Date();
                    // The trailing space separates the date from the appended time, which is
                    // parsed with hour field H, so an end of 24:00:00 is the end of the day.
                    String currentDate = new SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault()).format(now);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd H:m:s", Locale.getDefault());
                    for (DeliveryPriceTimed e : timed) {
                        try {
                            Log.d(TAG, String.format("Time (%s -> %s) = %.2f", e.getTimeStart(), e.getTimeEnd(), e.getPrice()));
                            Date dateStart = format.parse(currentDate + e.getTimeStart());
                            Date dateEnd = format.parse(currentDate + e.getTimeEnd());
                            Log.d(TAG, String.format("Parsed (%s -> %s)", dateStart.toString(), dateEnd.toString()));
                            // Both ends are inclusive, and the first matching row in list order
                            // wins. Example: a 10:00:00 to 14:00:00 row still matches at exactly
                            // 14:00:00. A row whose end is earlier than its start never matches.
                            if ((now.after(dateStart) || now.equals(dateStart)) && (now.before(dateEnd) || now.equals(dateEnd))) {
                                Log.d(TAG, "It is now");
                                return e.getPrice();
                            }
                        } catch (ParseException ex) {
                            // A row with an unparseable time is reported and skipped, so later
                            // rows are still tried.
                            FirebaseCrashlytics.getInstance().recordException(ex);
                        }
                    }
                    // When no time window covers the current moment, the base price applies.
                    return rules.getBasePrice();
            }
        }
        return 0f;
    }

    /**
     * True when at least one rule row is stored for the current address id.
     */
    public static boolean hasAddressSpecificRules() {
        return Core.getInstance().getDaoSession().getDeliveryRulesDao().queryBuilder()
                .where(DeliveryRulesDao.Properties.AddressId.eq(Core.getInstance().getAddressId()))
                .count() > 0;
    }

    /**
     * If the current address has any rule rows of its own, only schedule rows for that address are
     * searched, with no fallback to the generic rows with address id 0. Returns the first match,
     * or null when there is none.
     */
    public static DeliverySchedule getSchedule(Long weekday) {
        boolean hasAddressSpecificRules = hasAddressSpecificRules();
        List<DeliverySchedule> schedule = Core.getInstance().getDaoSession().getDeliveryScheduleDao().queryBuilder()
                .where(DeliveryScheduleDao.Properties.Weekday.eq(weekday))
                .where(DeliveryScheduleDao.Properties.AddressId.eq(hasAddressSpecificRules ? Core.getInstance().getAddressId() : 0L))
                .list();
        if (schedule.size() > 0)
            return schedule.get(0);
        return null;
    }

    /**
     * Returns a list with zero or one interval, built on the normalized calendar for today's
     * normalized weekday.
     */
    public static List<DateInterval> getTodayIntervals() {
        List<DateInterval> intervals = new ArrayList<>();
        Calendar calendar = Utils.getNormalizedCalendar();
        DeliverySchedule schedule = getSchedule(Utils.getNormalizedDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK)));
        if (schedule != null) {
            intervals.add(0, new DateInterval(calendar,
                    schedule.getStartHour(),
                    schedule.getStartMinute(),
                    schedule.getEndHour(),
                    schedule.getEndMinute()));
        }
        return intervals;
    }

    /**
     * Rows for the current address and generic rows with address id 0 are fetched together and
     * sorted by address id in descending order. When the current address id is greater than 0, its
     * own row therefore comes before the generic one. Returns null when neither kind of row
     * exists.
     */
    public static DeliveryRules getRules() {
        List<DeliveryRules> list = Core.getInstance().getDaoSession().getDeliveryRulesDao().queryBuilder()
                .whereOr(DeliveryRulesDao.Properties.AddressId.eq(Core.getInstance().getAddressId()),
                        DeliveryRulesDao.Properties.AddressId.eq(0))
                .orderDesc(DeliveryRulesDao.Properties.AddressId)
                .list();
        if (list.size() > 0)
            return list.get(0);
        return null;
    }

}
