/*
 * Stand-in for the Ace lock SDK (se.dravavia.android.acelock), which is not served: the actions
 * a lock can carry out.
 */
package se.dravavia.android.acelock.types;

public enum AceAction {
    LOCK, UNLOCK, CALIBRATE
}
