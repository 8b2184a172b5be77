package se.dravavia.tesapp.tesrest;

/**
 * The tesrest module's build constants (generated for a library module; the app is one module here).
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
