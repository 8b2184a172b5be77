/*
 * Exposes a single permission name as a compile-time string constant.
 */
package se.dravavia.tesapp;

public final class Manifest {
    public final static class permission {
        /**
         * Callers compile this literal in directly.
         */
        public final static String C2D_MESSAGE = "se.dravavia.tesapp.debug.permission.C2D_MESSAGE";
    }
}
