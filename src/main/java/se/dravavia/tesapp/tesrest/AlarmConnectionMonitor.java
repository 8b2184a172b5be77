/*
 * Turns reports of connection success and failure into connected or disconnected notifications for
 * one listener. A failure is reported only on the third consecutive connectionFail call, while a
 * success is reported at once. A no-connectivity failure is reported immediately in airplane mode,
 * or otherwise posted with a delay on a Handler bound to the looper of the constructing thread.
 */
package se.dravavia.tesapp.tesrest;

import android.os.Handler;

/**
 * Handles connection statuses for Alarm connections.
 */
public class AlarmConnectionMonitor {

    /**
     * Two minutes between failOnNoConnectivity outside airplane mode and the resulting
     * disconnected notification.
     */
    private static final int TIME_BEFORE_FAIL_DUE_TO_NO_CONNECTIVITY_IN_MS = 120_000;
    private static final int MAX_FAIL_COUNT = 2;

    private final Handler mHandler = new Handler();
    private ConnectionListener mListener;

    private int mFailCount;

    private final Runnable mOnConnectionFailureRunnable = () -> {
        if (mListener != null) {
            mListener.onConnectedStatusChanged(false);
        }
    };

    /**
     * Will notify the listener that the connection is now successful.
     */
    public void connectionSuccess() {
        if (mFailCount != 0) {
            mFailCount = 0;
        }
        if (mListener != null) {
            mListener.onConnectedStatusChanged(true);
            // Handler.removeCallbacks drops every pending post of this runnable, so an earlier
            // no-connectivity report cannot override this success.
            mHandler.removeCallbacks(mOnConnectionFailureRunnable);
        }
    }

    /**
     * Will notify the listener that the connection is now failing.
     */
    public void connectionFail() {
        // With MAX_FAIL_COUNT 2, calls one and two only raise the count to 1 and 2, and the third
        // call notifies and resets to 0. Without a listener the count stays at 2.
        if (mFailCount < MAX_FAIL_COUNT) {
            ++mFailCount;
        } else {
            if (mListener != null) {
                mFailCount = 0;
                mListener.onConnectedStatusChanged(false);
            }
        }
    }

    public void failOnNoConnectivity(boolean isOnAirPlaneMode) {
        if (isOnAirPlaneMode) {
            if (mListener != null) {
                mListener.onConnectedStatusChanged(false);
            }
        } else {
            mHandler.postDelayed(mOnConnectionFailureRunnable, TIME_BEFORE_FAIL_DUE_TO_NO_CONNECTIVITY_IN_MS);
        }
    }

    public void setListener(ConnectionListener listener) {
        mListener = listener;
    }

    public interface ConnectionListener {
        void onConnectedStatusChanged(boolean status);
    }
}
