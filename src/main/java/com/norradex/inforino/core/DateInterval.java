package com.norradex.inforino.core;

import java.util.Calendar;
import java.util.Date;

/**
 * A time span on the given day. An end at or before the start lies on the next day, so 18:00–02:00
 * ends at 02:00 tomorrow.
 */
public class DateInterval {
    private final Date mStart;
    private final Date mEnd;

    public DateInterval(Calendar day, int startHour, int startMinute, int endHour, int endMinute) {
        Calendar calendar = (Calendar) day.clone();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, startHour);
        calendar.set(Calendar.MINUTE, startMinute);
        mStart = calendar.getTime();
        calendar.set(Calendar.HOUR_OF_DAY, endHour);
        calendar.set(Calendar.MINUTE, endMinute);
        if (!calendar.getTime().after(mStart)) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        mEnd = calendar.getTime();
    }

    public Date getStart() {
        return mStart;
    }

    public Date getEnd() {
        return mEnd;
    }
}
