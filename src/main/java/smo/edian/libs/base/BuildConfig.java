package smo.edian.libs.base;

/**
 * Build constants for this library module; DEBUG is false in the release build type.
 */
public final class BuildConfig {
  public static final String PACKAGE_NAME = "smo.edian.libs.base";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 20190710;
  public static final String VERSION_NAME = "2.1.16";
  public static final boolean DEBUG = false;
}
