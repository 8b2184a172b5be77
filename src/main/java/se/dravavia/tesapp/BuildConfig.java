package se.dravavia.tesapp;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final boolean IS_RELEASE = false;
  public static final String APPLICATION_ID = "se.dravavia.tesapp.debug";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "atesapp";
  public static final int VERSION_CODE = 50703;
  public static final String VERSION_NAME = "5.7.3-SNAPSHOT-DEBUG";
  public static final String GIT_HASH = "3647500a5";
  public static final String DM80_VERSION = "15.4";
  public static final String TES_VERSION = "4.0.0";
}
