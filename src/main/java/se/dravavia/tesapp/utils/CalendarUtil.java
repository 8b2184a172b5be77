package se.dravavia.tesapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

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
}
