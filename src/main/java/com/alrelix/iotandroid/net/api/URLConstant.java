/*
 * Mutable main API base URL, read whenever RetrofitHelper builds its main service, plus string
 * keys.
 */
package com.alrelix.iotandroid.net.api;

public class URLConstant {
    public static String BASE_URL = "https://api.iotvendor.example/api/";

    public static String SP_COUNTRY = "SP_COUNTRY";
    public static String SP_LANGUAGE = "SP_LANGUAGE";
    public static String SP_LANGUAGEE = "SP_LANGUAGEE";

}
