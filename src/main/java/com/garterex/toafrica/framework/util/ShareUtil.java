/*
 * Forwards getInstance to com.garterex.toafrica.utils.ShareUtil, so both names give the same
 * object; the private constructor stops this class itself being created.
 */
package com.garterex.toafrica.framework.util;

/**
 * The framework name for the share helper. The sharing itself is done by
 * com.garterex.toafrica.utils.ShareUtil, whose single instance is returned here.
 */
public final class ShareUtil {

    private ShareUtil() {
    }

    public static com.garterex.toafrica.utils.ShareUtil getInstance() {
        return com.garterex.toafrica.utils.ShareUtil.getInstance();
    }
}
