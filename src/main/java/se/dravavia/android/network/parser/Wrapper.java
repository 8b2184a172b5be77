/*
 * Holds one payload object; toString gives the payload's text, or null without one.
 */
package se.dravavia.android.network.parser;

public final class Wrapper {

    public Object Data;

    public Wrapper(Object data) {
        Data = data;
    }

    @Override
    public String toString() {
        return Data != null ? Data.toString() : null;
    }
}
