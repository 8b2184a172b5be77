/*
 * Stand-in for the Ace lock SDK's AceManager (se.dravavia.android.acelock), which is not served,
 * together with the Ace locks themselves: the locks in range are kept in this process (added with
 * addLockInRange, as a lock coming into range), each with its key, bolt, door, battery, settings,
 * black list and firmware. Requests run on one SDK thread and answer through AceCallback.
 */
package se.dravavia.android.acelock;

import android.content.Context;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import se.dravavia.android.acelock.types.AceAction;
import se.dravavia.android.acelock.types.AceBatteryState;
import se.dravavia.android.acelock.types.AceLockResult;

public class AceManager {
    private static final Map<String, AceLock> LOCKS_IN_RANGE = new ConcurrentHashMap<>();

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public AceManager(Context context) {
    }

    /** An Ace lock with this address and key comes into range. */
    public static AceLock addLockInRange(String address, String key) {
        AceLock lock = new AceLock(key);
        LOCKS_IN_RANGE.put(address, lock);
        return lock;
    }

    public static void removeLockFromRange(String address) {
        LOCKS_IN_RANGE.remove(address);
    }

    public void execute(String address, String key, AceAction action, AceCallback callback) {
        run(address, key, callback, lock -> {
            if (lock.batteryState == AceBatteryState.BAD) {
                return AceLockResult.ERROR_BATTERY_DEAD;
            }
            switch (action) {
                case LOCK:
                    if (lock.doorOpen) {
                        return AceLockResult.ERROR_DOOR_OPEN;
                    }
                    lock.locked = true;
                    return AceLockResult.OK;
                case UNLOCK:
                    if (!lock.locked) {
                        return AceLockResult.INFO_LOCK_OPEN;
                    }
                    lock.locked = false;
                    return AceLockResult.OK;
                default:
                    lock.calibrated = true;
                    return AceLockResult.OK;
            }
        });
    }

    public void readSettings(String address, String key, AceCallback callback) {
        run(address, key, callback, lock -> {
            callback.onSettings(lock.installationType, lock.holdTime);
            return AceLockResult.OK;
        });
    }

    public void writeSettings(String address, String key, int installationType, int holdTime, AceCallback callback) {
        run(address, key, callback, lock -> {
            if (holdTime <= 0 || installationType < 0) {
                return AceLockResult.ERROR_INVALID_PARAMETERS;
            }
            lock.installationType = installationType;
            lock.holdTime = holdTime;
            return AceLockResult.OK;
        });
    }

    /** Adds a tag to the black list, or clears the list when tag is null. */
    public void blackList(String address, String key, String tag, AceCallback callback) {
        run(address, key, callback, lock -> {
            if (tag == null) {
                lock.blackList.clear();
            } else {
                lock.blackList.add(tag);
            }
            return AceLockResult.OK;
        });
    }

    public void upgrade(String address, String key, byte[] image, String version, AceCallback callback) {
        run(address, key, callback, lock -> {
            for (int percent = 0; percent <= 100; percent += 25) {
                callback.onProgress(percent);
            }
            lock.firmwareVersion = version;
            return AceLockResult.OK;
        });
    }

    private void run(String address, String key, AceCallback callback, Operation operation) {
        mExecutor.execute(() -> {
            AceLock lock = LOCKS_IN_RANGE.get(address);
            if (lock == null) {
                callback.onConnectionFailed();
                return;
            }
            if (!lock.key.equals(key)) {
                callback.onResult(AceLockResult.ERROR_BAD_REQUEST, lock.batteryState);
                return;
            }
            AceLockResult result;
            synchronized (lock) {
                result = operation.apply(lock);
            }
            callback.onResult(result, lock.batteryState);
        });
    }

    private interface Operation {
        AceLockResult apply(AceLock lock);
    }

    /** The state of one Ace lock. */
    public static class AceLock {
        final String key;
        public boolean locked = true;
        public boolean doorOpen;
        public boolean calibrated;
        public AceBatteryState batteryState = AceBatteryState.GOOD;
        public int installationType;
        public int holdTime = 5;
        public String firmwareVersion;
        public final Set<String> blackList = new HashSet<>();

        AceLock(String key) {
            this.key = key;
        }
    }
}
