package bb.teamzibr;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "teamzibr.com.wallpaperforladybug";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "liveWallpaperParis";
  public static final int VERSION_CODE = 29;
  public static final String VERSION_NAME = "2.9";
}
