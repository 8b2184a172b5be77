/*
 * Stand-in for the Ace lock SDK (se.dravavia.android.acelock), which is not served: the listener
 * of one AceManager request, called on the SDK's own thread.
 */
package se.dravavia.android.acelock;

import se.dravavia.android.acelock.types.AceBatteryState;
import se.dravavia.android.acelock.types.AceLockResult;

public interface AceCallback {
    /** The lock could not be reached. */
    void onConnectionFailed();

    void onResult(AceLockResult result, AceBatteryState batteryState);

    default void onSettings(int installationType, int holdTime) {
    }

    default void onProgress(int percent) {
    }
}
