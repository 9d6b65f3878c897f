package com.norradex.inforino.core;

import java.util.Calendar;
import java.util.Date;

public class Utils {

    /**
     * Now, cut to the minute.
     */
    public static Calendar getNormalizedCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static Calendar getNormalizedMidnightCalendar() {
        Calendar calendar = getNormalizedCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        return calendar;
    }

    /**
     * Turns Calendar's Sunday-first day (1–7) into the weekday that schedules store: Monday 1 to
     * Sunday 7.
     */
    public static Long getNormalizedDayOfWeek(int calendarDayOfWeek) {
        return (long) ((calendarDayOfWeek + 5) % 7 + 1);
    }

    public static Long dateToUnixTime(Date date) {
        return date.getTime() / 1000;
    }
}
