package com.norradex.inforino.core;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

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

    /**
     * Gives the first occurrence of the substring in the view's text the style's text appearance.
     */
    public static void setTextAppearanceSpan(TextView view, String substring, int styleRes) {
        SpannableString text = new SpannableString(view.getText());
        int start = text.toString().indexOf(substring);
        if (start >= 0) {
            text.setSpan(new TextAppearanceSpan(view.getContext(), styleRes), start, start + substring.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(text);
        }
    }

    /**
     * The server's copy of a photo scaled to the size in pixels, or null for no photo.
     */
    public static String getResizedImageUrl(Long imageId, int size) {
        if (imageId == null || imageId == 0) {
            return null;
        }
        return String.format(Locale.ROOT, "https://api.apps.example/company/%d/images/v2/%d?size=%d",
                Core.getInstance().getInforinoAppsId(), imageId, size);
    }
}
