package com.garterex.toafrica.framework.util;

import com.garterex.push.util.AppUtil;

/**
 * The framework name for the app version helpers. getAppVersionCode, getAppVersionName and
 * getAppPackageName are those of com.garterex.push.util.AppUtil, so both names share one
 * implementation.
 */
public class AppVersionUtils extends AppUtil {
}
