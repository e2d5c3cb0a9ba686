package com.dalvavo.crazy.drawing;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.dalvavo.crazy.drawing.xw";
    public static final String BUILD_TIME = "2021-04-16 11:16:05";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;

    public static final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";
    public static final String UMENG_CHANNEL = "crazydrawing";
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "1.1";
}
