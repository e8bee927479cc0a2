package com.talderex.lexing;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.talderex.lexing";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "yybao-105";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
}
