package se.dravavia.tesapp.fragments.lock.settings;

/**
 * What the lock settings screen shows: the scan for locks, or the settings of the connected lock.
 */
public enum LockSettingsState {
    SCANNING, CONNECTED, DISCONNECTED
}
