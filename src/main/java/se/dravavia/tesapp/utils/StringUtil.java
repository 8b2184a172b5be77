/*
 * Tells whether a string is null or has no characters.
 */
package se.dravavia.tesapp.utils;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
