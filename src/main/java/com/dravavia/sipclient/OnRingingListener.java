package com.dravavia.sipclient;

/**
 * Starts and stops the ringer while a call is in its early (ringing) state.
 */
interface OnRingingListener {
    void onStartRinging();

    void onStopRinging();
}
