package se.dravavia.tesapp.utils;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public final class CalendarUtil {

    private static final String TIME_FORMAT = "HH:mm";

    private CalendarUtil() {
    }

    /**
     * The time of day as "HH:mm", e.g. "07:30".
     */
    public static String getFormatTime(Date date) {
        return new SimpleDateFormat(TIME_FORMAT, Locale.getDefault()).format(date);
    }

    /**
     * The weekday and date, e.g. "Monday 16 December", in the device's language.
     */
    public static String getDayAndDate(Date date, Context context) {
        return DateUtils.formatDateTime(context, date.getTime(),
                DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
    }

    public static boolean isSameDay(Date first, Date second) {
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Whole minutes from start to end; negative when end is earlier.
     */
    public static int minutesBetween(Date start, Date end) {
        return (int) TimeUnit.MILLISECONDS.toMinutes(end.getTime() - start.getTime());
    }

    public static Date addHours(Date date, int hours) {
        return new Date(date.getTime() + TimeUnit.HOURS.toMillis(hours));
    }

    /**
     * nowText within the last minute, "HH:mm" earlier the same day, otherwise the date; showDate
     * also puts the date before a time of today.
     */
    public static String getRelativeTime(Date date, String nowText, boolean showDate) {
        Date now = new Date();
        if (!showDate && Math.abs(minutesBetween(date, now)) < 1) {
            return nowText;
        }
        if (isSameDay(date, now)) {
            String time = getFormatTime(date);
            return showDate ? new SimpleDateFormat("d MMM", Locale.getDefault()).format(date) + " " + time : time;
        }
        return new SimpleDateFormat("d MMM", Locale.getDefault()).format(date);
    }

    /**
     * Today at the given "HH:mm" time; a text that does not parse gives the current time.
     */
    public static Calendar getCalendarForQuietTime(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            Calendar parsed = Calendar.getInstance();
            parsed.setTime(new SimpleDateFormat(TIME_FORMAT, Locale.getDefault()).parse(time));
            calendar.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        } catch (ParseException e) {
            Timber.e(e, "Could not parse quiet time %s", time);
        }
        return calendar;
    }

    /**
     * The date as "yyyy-MM-dd", e.g. "2024-03-05".
     */
    public static String getDateString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /**
     * How far the date is from now with its unit, e.g. "5 min" or "2 h"; within a minute the
     * given now text. A day or more away gives the date, with the time of day when asked.
     */
    public static String getDateWithUnit(Date date, String now, boolean withTime) {
        long minutes = Math.abs(minutesBetween(date, new Date()));
        if (minutes < 1) {
            return now;
        } else if (minutes < 60) {
            return minutes + " min";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + " h";
        }
        return new SimpleDateFormat(withTime ? "d MMM " + TIME_FORMAT : "d MMM", Locale.getDefault()).format(date);
    }
}
