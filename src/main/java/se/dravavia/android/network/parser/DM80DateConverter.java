package se.dravavia.android.network.parser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

/**
 * Reads and writes every Date of the DM80 XML. The code shows no DM80 date format, so dates are
 * written as local ISO 8601 date-times (yyyy-MM-dd'T'HH:mm:ss, as the REST side uses without
 * the zone). A time of day alone (HH:mm:ss, the DravaviaDmTime of the LSS shifts) also parses.
 */
public class DM80DateConverter implements Converter<Date> {

    private static final String DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String TIME = "HH:mm:ss";

    public static String getDateTimeString(Date date) {
        return new SimpleDateFormat(DATE_TIME, Locale.US).format(date);
    }

    public static Date parseDate(String value) {
        String pattern = value.length() == TIME.length() ? TIME : DATE_TIME;
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(value);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a DM80 date: " + value, e);
        }
    }

    @Override
    public Date read(InputNode node) throws Exception {
        return parseDate(node.getValue());
    }

    @Override
    public void write(OutputNode node, Date value) throws Exception {
        node.setValue(getDateTimeString(value));
    }
}
