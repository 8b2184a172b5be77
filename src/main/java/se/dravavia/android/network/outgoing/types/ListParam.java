/*
 * Pairs each list parameter constant with the fixed lowercase text that getParam returns.
 */
package se.dravavia.android.network.outgoing.types;

public enum ListParam {
    LockInfoWithKeys("withkeys"),
    LockInfoNoKeys("nokeys"),
    PersonInfoNoLocks("nolocks")
    ;

    private String mParam;

    ListParam(String key) {
        mParam = key;
    }

    public String getParam() {
        return mParam;
    }
}
