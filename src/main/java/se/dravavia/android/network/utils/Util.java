/*
 * Returns a list's size, counting a null list as zero.
 */
package se.dravavia.android.network.utils;

import java.util.List;

public class Util {
    public static int zeroOrSize(List<?> list) {
        if (list == null) {
            return 0;
        }
        return list.size();
    }
}
