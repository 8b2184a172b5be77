/*
 * Static argument checks that throw NullPointerException for a null value, or
 * IllegalArgumentException when both of two values are null.
 */
package se.dravavia.android.network;

public final class Precondition {

    private Precondition() {
    }

    public static void notNull(Object o, String message) {
        if (o == null) {
            throw new NullPointerException(message);
        }
    }

    public static <T> T checkNotNull(T o, String name) {
        notNull(o, name + " is null");
        return o;
    }

    public static void atLeastOneNotNull(Object a, Object b, String message) {
        if (a == null && b == null) {
            // The message gets " are null" appended, so pass both names, such as "a and b".
            throw new IllegalArgumentException(message + " are null");
        }
    }
}
