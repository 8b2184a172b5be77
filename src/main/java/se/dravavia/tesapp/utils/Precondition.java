/*
 * Guards for method arguments: each check returns the value it was given, so it can wrap an
 * argument inline, and its exception message names the argument.
 */
package se.dravavia.tesapp.utils;

/**
 * Argument checks that fail at once with the argument's name.
 */
public final class Precondition {

    private Precondition() {
    }

    public static <T> T checkNotNull(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
        return value;
    }

    public static String notEmpty(String value, String name) {
        // A null value fails inside checkNotNull with a NullPointerException, so this method never
        // raises IllegalArgumentException for null.
        if (checkNotNull(value, name).isEmpty()) {
            throw new IllegalArgumentException(name + " must not be empty");
        }
        return value;
    }
}
