package se.dravavia.tesapp;

/**
 * Build-time feature flags.
 */
public class Config {

    /**
     * The application used for logging in.
     */
    public static final String APP_NAME = "TESApp";

    public static final boolean FORCE_DM80_ONLY = false;

    /** Determines an alternate version for PNCs */
    public static final boolean IS_PNC = false;

    /** The server which receives SMS messages for PNC users */
    public static final String PNC_SMS_SERVER = "000000000000";

    /**
     * IS_TABLET_APP alone turns on the colleague drawer and the toolbar, whatever the other flags
     * say.
     */
    public static final boolean IS_TABLET_APP = false;

    public static final boolean IS_DM80_APP = false;

    public static final boolean IS_TES_APP = true;

    /** Forces landscape mode */
    public static final boolean SHOULD_LANDSCAPE = IS_PNC && !IS_TABLET_APP;

    public static final boolean SHOW_ALARM_ACTIVITY = true;

    public static final boolean ALLOW_ALARM_INTERACTION = true;

    public static final boolean SHOW_ALARM_LOG_DRAWER_ONLY = false;

    /**
     * These flags are derived from other constants, so changing a base flag changes them too. With
     * the current values this is true: not a tablet, not PNC, and not log-drawer-only.
     */
    public static final boolean SHOW_COLLEAGUE_DRAWER = IS_TABLET_APP || (!SHOW_ALARM_LOG_DRAWER_ONLY
            && !IS_PNC);

    public static final boolean PRESENCE_JUST_CLICK = false;

    public static final boolean ALLOW_COLLEAGUE_INTERACTION = true;

    /**
     * Determines if the toolbar is shown.
     */
    public static final boolean SHOW_TOOLBAR = SHOW_COLLEAGUE_DRAWER || !ALLOW_ALARM_INTERACTION ||
            IS_TABLET_APP;

    /**
     * Determines whether the toolbar should have icons.
     */
    public static final boolean SHOW_TOOLBAR_ICONS = SHOW_TOOLBAR;

}
