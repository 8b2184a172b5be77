package com.dravavia.sipclient.utils;

import android.os.Looper;

/**
 * A named thread running its own Looper. The constructor returns once the Looper exists.
 */
class Worker implements Runnable {
    private final Object mLock = new Object();
    private Looper mLooper;

    Worker(String name) {
        Thread thread = new Thread(null, this, name);
        thread.start();
        synchronized (mLock) {
            while (mLooper == null) {
                try {
                    mLock.wait();
                } catch (InterruptedException ignored) {
                    // keep waiting for the looper
                }
            }
        }
    }

    Looper getLooper() {
        return mLooper;
    }

    @Override
    public void run() {
        synchronized (mLock) {
            Looper.prepare();
            mLooper = Looper.myLooper();
            mLock.notifyAll();
        }
        Looper.loop();
    }
}
