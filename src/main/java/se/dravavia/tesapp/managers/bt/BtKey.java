package se.dravavia.tesapp.managers.bt;

import java.nio.charset.StandardCharsets;

/**
 * The key a BT lock is logged in with: the key of the person's TBDN entry for that lock.
 */
public class BtKey {
    private final byte[] mKey;

    public BtKey(String key) {
        mKey = key.getBytes(StandardCharsets.UTF_8);
    }

    public byte[] bytes() {
        return mKey.clone();
    }
}
