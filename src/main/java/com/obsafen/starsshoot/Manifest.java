package com.obsafen.starsshoot;

/**
 * Permission name constants, each holding the full permission string.
 */
public final class Manifest {
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
        public static final String JPUSH_MESSAGE = "com.obsafen.starsshoot.permission.JPUSH_MESSAGE";
    }
}
