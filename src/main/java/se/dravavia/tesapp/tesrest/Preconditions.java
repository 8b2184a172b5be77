/*
 * Call-order checks: isNull throws IllegalStateException when a value is already set, notNull when
 * it is missing; the message names the value.
 */
package se.dravavia.tesapp.tesrest;

public final class Preconditions {

    private Preconditions() {
    }

    public static void isNull(Object object, String name) {
        if (object != null) {
            throw new IllegalStateException(name + " is set");
        }
    }

    public static void notNull(Object object, String name) {
        if (object == null) {
            throw new IllegalStateException(name + " is null");
        }
    }
}
