package com.obsafen.starsshoot;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
