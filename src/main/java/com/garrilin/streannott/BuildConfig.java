package com.garrilin.streannott;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.garrilin.kliketv";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "kliketv";
    public static final int VERSION_CODE = 983;
    public static final String VERSION_NAME = "0.983";
}
