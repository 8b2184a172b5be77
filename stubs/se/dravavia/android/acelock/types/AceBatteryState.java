/*
 * Stand-in for the Ace lock SDK (se.dravavia.android.acelock), which is not served: a lock's
 * battery state.
 */
package se.dravavia.android.acelock.types;

public enum AceBatteryState {
    GOOD, LOW, WARN, BAD
}
