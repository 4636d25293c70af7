/*
 * Static helpers that treat null and "" alike as absent; a whitespace-only string counts as
 * non-blank.
 */
package com.alvobex.log.client.utils;

public class StringUtils {
    public static boolean isNullCheck(String str) {
        return !(null == str || "".equals(str));
    }

    /**
     * Only null gets the default; "" is returned as is.
     */
    public static String nvl(String str, String defaultStr) {
        return str == null ? defaultStr : str;
    }

    public static boolean isNotBlank(String arg) {
        if (arg != null && arg.length() >= 1) return true;
        else return false;
    }

    public static boolean isBlank(String arg) {
        if (arg != null && arg.length() >= 1) return false;
        else return true;
    }

    public static boolean contains(String arg, String pat) {
        // A null or empty arg returns false before indexOf runs, so contains("", "") is false.
        if (arg != null && arg.length() >= 1) {
            if (arg.indexOf(pat) >= 0) return true;
            else return false;
        } else return false;

    }
}
