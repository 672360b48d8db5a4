/*
 * Holds the cache key string under which login information is stored.
 */
package com.obsafen.starsshoot.common;

public class AcacheConstants {
    public static final String LOGIN_INFO = "login_info";
}
