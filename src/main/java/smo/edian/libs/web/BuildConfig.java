package smo.edian.libs.web;

public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "smo.edian.libs.web";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 20190710;
    public static final String VERSION_NAME = "2.1.16";
    public static final boolean DEBUG = false;
}
