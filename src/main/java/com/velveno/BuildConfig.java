package com.velveno;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.velveno";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "flavors_release";
    public static final String HTTP_URL = "https://api.vendor.example";
    public static final boolean LOG_DEBUG = false;
    public static final int VERSION_CODE = 229;
    public static final String VERSION_NAME = "2.5.5";
}
