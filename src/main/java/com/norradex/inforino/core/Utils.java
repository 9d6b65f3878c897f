package com.norradex.inforino.core;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import com.norradex.inforino.core.database.ScheduleEvent;

import trikita.log.Log;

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

    /**
     * The id of the event's entry in the device calendar, the one with its title and start, or null.
     */
    public static Long getCalendarEvent(ScheduleEvent event) {
        try (Cursor cursor = getCalendarResolver().query(Events.CONTENT_URI, new String[]{Events._ID},
                Events.TITLE + " = ? AND " + Events.DTSTART + " = ?",
                new String[]{event.getTitle(), String.valueOf(getEventStart(event))}, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : null;
        }
    }

    /**
     * Adds the event to the first calendar the user may write to; its id, or null with no such calendar.
     */
    public static Long insertCalendarEvent(ScheduleEvent event) {
        Long calendarId;
        try (Cursor cursor = getCalendarResolver().query(Calendars.CONTENT_URI, new String[]{Calendars._ID},
                Calendars.CALENDAR_ACCESS_LEVEL + " >= ?", new String[]{String.valueOf(Calendars.CAL_ACCESS_CONTRIBUTOR)},
                Calendars._ID)) {
            calendarId = cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : null;
        }
        if (calendarId == null) {
            Log.w("no writable calendar");
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(Events.CALENDAR_ID, calendarId);
        values.put(Events.TITLE, event.getTitle());
        values.put(Events.DESCRIPTION, event.getDescription());
        values.put(Events.DTSTART, getEventStart(event));
        values.put(Events.DTEND, getEventStart(event));
        values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri uri = getCalendarResolver().insert(Events.CONTENT_URI, values);
        return uri == null ? null : ContentUris.parseId(uri);
    }

    public static void deleteCalendarEvent(ScheduleEvent event) {
        Long id = getCalendarEvent(event);
        if (id != null) {
            getCalendarResolver().delete(ContentUris.withAppendedId(Events.CONTENT_URI, id), null, null);
        }
    }

    /**
     * The reminder of the event's calendar entry: its id and how many minutes before the start it
     * rings, or null.
     */
    public static Long[] getEventReminder(ScheduleEvent event) {
        Long id = getCalendarEvent(event);
        if (id == null) {
            return null;
        }
        try (Cursor cursor = getCalendarResolver().query(Reminders.CONTENT_URI, new String[]{Reminders._ID, Reminders.MINUTES},
                Reminders.EVENT_ID + " = ?", new String[]{id.toString()}, null)) {
            return cursor != null && cursor.moveToFirst() ? new Long[]{cursor.getLong(0), cursor.getLong(1)} : null;
        }
    }

    /**
     * A reminder rings through the calendar, so the event gets its calendar entry first if it has none.
     */
    public static void insertEventReminder(ScheduleEvent event, int minutes) {
        Long id = getCalendarEvent(event);
        if (id == null) {
            id = insertCalendarEvent(event);
        }
        if (id != null) {
            ContentValues values = new ContentValues();
            values.put(Reminders.EVENT_ID, id);
            values.put(Reminders.MINUTES, minutes);
            values.put(Reminders.METHOD, Reminders.METHOD_ALERT);
            getCalendarResolver().insert(Reminders.CONTENT_URI, values);
        }
    }

    public static void deleteEventReminder(ScheduleEvent event) {
        Long id = getCalendarEvent(event);
        if (id != null) {
            getCalendarResolver().delete(Reminders.CONTENT_URI, Reminders.EVENT_ID + " = ?", new String[]{id.toString()});
        }
    }

    private static ContentResolver getCalendarResolver() {
        return Core.getInstance().getContentResolver();
    }

    /**
     * The event's day plus its start time in seconds, in milliseconds.
     */
    private static long getEventStart(ScheduleEvent event) {
        Calendar start = Calendar.getInstance();
        start.setTime(event.getDate());
        start.add(Calendar.SECOND, event.getStartTime());
        return start.getTimeInMillis();
    }
}
