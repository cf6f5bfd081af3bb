/*
 * Holds relative request path fragments, each ending in "?" so query parameters can be appended
 * directly after them.
 */
package com.ixnelix.stock.config;

public final class UrlPaths {
    public static String advDevInfoPath;

    public static String haveAccessPath = "gm/have_access2?";
    public static String requestServicePath = "gm/request_service?";

    static {
        UrlPaths.advDevInfoPath = "adv_dev_info?";
    }
}
