/*
 * Looks resources up through the application context from UIUtils, so callers need no screen
 * Context.
 */
package com.garterex.toafrica.framework.util;

/**
 * String helpers: application resources by id, and empty checks.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * The string resource, formatted with args when any are given.
     */
    public static String getResourceString(int resId, Object... args) {
        // With no args the string comes back unformatted, so a literal % in it is left as it is;
        // with args, getString formats it.
        if (args == null || args.length == 0) {
            return UIUtils.getApplicationContext().getResources().getString(resId);
        }
        return UIUtils.getApplicationContext().getResources().getString(resId, args);
    }

    public static String[] getResourceStringArray(int resId) {
        return UIUtils.getApplicationContext().getResources().getStringArray(resId);
    }

    /**
     * True for null and for a string of length 0; a string of spaces is not empty.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
