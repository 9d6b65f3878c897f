/*
 * Reads addresses' work schedules from the shipped database through the DAO session and checks
 * each row's fields, then inserts a row with a break and reads it back. Both DAOs are detached
 * before the reload, so the session queries the tables again rather than handing back entities it
 * already holds.
 */
package com.norradex.inforino.core.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norradex.inforino.core.Core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Test
    public void scheduleComesThroughWorkScheduleDao() {
        DaoSession session = Core.getInstance().getDaoSession();
        List<WorkSchedule> schedule = session.getAddressDao().load(1L).getSchedule();
        // Address 1 has two rows; the first covers days 1 to 5, is not round-the-clock and opens
        // at 9, and the second opens at minute 30.
        assertEquals(2, schedule.size());
        WorkSchedule weekdays = schedule.get(0);
        assertEquals(Long.valueOf(1), weekdays.getWDayStart());
        assertEquals(Long.valueOf(5), weekdays.getWDayEnd());
        assertFalse(weekdays.getIs24h());
        assertEquals(Integer.valueOf(9), weekdays.getTimeOpenHour());
        assertEquals(Integer.valueOf(30), schedule.get(1).getTimeOpenMinute());

        // A row with a break, read back from the table rather than from the session's cache.
        session.getWorkScheduleDao().insert(new WorkSchedule(null, 1L, 5L, false, 8, 15, 17, 45, true, 12, 30, 13, 10, 2L));
        // Detaching the schedule DAO drops its cached rows, so the new row is read from the table.
        session.getWorkScheduleDao().detachAll();
        // The address is detached too, so load(2L) builds a new Address whose schedule list is
        // queried again.
        session.getAddressDao().detachAll();
        List<WorkSchedule> second = session.getAddressDao().load(2L).getSchedule();
        // Address 2 already has one 24-hour row; the row inserted above comes second.
        assertEquals(2, second.size());
        assertTrue(second.get(0).getIs24h());
        WorkSchedule lunch = second.get(1);
        // The format lists the fields in the constructor's order, so the expected string repeats
        // the inserted values, from days 1-5 through address id 2.
        assertEquals("1-5 8:15-17:45 true 12:30-13:10 2", String.format("%d-%d %d:%d-%d:%d %s %d:%d-%d:%d %d",
                lunch.getWDayStart(), lunch.getWDayEnd(), lunch.getTimeOpenHour(), lunch.getTimeOpenMinute(),
                lunch.getTimeCloseHour(), lunch.getTimeCloseMinute(), lunch.getHasBreak(), lunch.getBreakStartHour(),
                lunch.getBreakStartMinute(), lunch.getBreakEndHour(), lunch.getBreakEndMinute(), lunch.getAddressId()));
    }
}
