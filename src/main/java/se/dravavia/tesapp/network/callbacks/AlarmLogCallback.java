package se.dravavia.tesapp.network.callbacks;

/**
 * An empty alarm log is reported separately from a failed download.
 */
public interface AlarmLogCallback {

    void onAlarmLogDownloaded();

    void onAlarmLogEmpty();

    void onAlarmLogFailed();

}
