/*
 * Fixed base URL constants; unlike URLConstant.BASE_URL, these cannot be reassigned.
 */
package com.alrelix.iotandroid.net.api;

public interface ServerConfig {
    public static final String BASE_URL = "https://api.iotvendor.example/api/";
    public static final String BASE_URL2 = "http://cnde.iotvendor.example/api/";
}
