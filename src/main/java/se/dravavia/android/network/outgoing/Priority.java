/*
 * Sending priority levels for outgoing messages, each tied to a fixed number returned by getPrio.
 */
package se.dravavia.android.network.outgoing;

public enum Priority {
    Default(999),
    Logout(1),
    Auth(2),
    Login(3),
    TempKey(4),
    KeepAlive(5),
    Ack(6)
    ;

    private int mPrio;

    Priority(int prio) {
        mPrio = prio;
    }

    public int getPrio() {
        return mPrio;
    }
}
