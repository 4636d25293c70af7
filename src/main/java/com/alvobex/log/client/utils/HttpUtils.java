/*
 * Treats a User-Agent as mobile when its lowercase form contains any fixed marker, so
 * "...iPhone..." matches "iphone"; a blank agent returns false.
 */
package com.alvobex.log.client.utils;

public class HttpUtils {
    private static final String[] MOBILE_AGENTS = {"iphone", "ipad", "ipod", "android", "blackberry",
            "windows phone", "opera mini", "mobile"};

    public static boolean isMobileBrowser(String userAgent) {
        if (StringUtils.isBlank(userAgent)) return false;
        String agent = userAgent.toLowerCase();
        for (String mobile : MOBILE_AGENTS) {
            if (StringUtils.contains(agent, mobile)) return true;
        }
        return false;
    }
}
