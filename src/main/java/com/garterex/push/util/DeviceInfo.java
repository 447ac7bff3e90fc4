/*
 * Snapshot of client and device details, filled once at construction from the app's version code
 * and Build constants. Its fields are public and can be changed afterwards.
 */
package com.garterex.push.util;

import android.content.Context;
import android.os.Build;

/**
 * 客户端设备信息
 */
public class DeviceInfo {

	public String clientVersionCode;
	public String deviceName;
	public String deviceOsVersion;
	public String systemVersion;

	public static DeviceInfo newDeviceInfo(Context context) {
		return new DeviceInfo(context);
	}

	public DeviceInfo(Context context) {
		// AppUtil returns 0 when the package lookup fails, so this becomes "0".
		this.clientVersionCode = String.valueOf(AppUtil
				.getAppVersionCode(context));
		this.deviceName = Build.MODEL;
		// Prefixed text such as "android 9".
		this.deviceOsVersion = "android " + Build.VERSION.RELEASE;
		this.systemVersion = Build.VERSION.INCREMENTAL;
	}

	@Override
	public String toString() {
		return "DeviceInfo [clientVersionCode=" + clientVersionCode
				+ ", deviceName=" + deviceName + ", deviceOsVersion="
				+ deviceOsVersion + ", systemVersion=" + systemVersion + "]";
	}

}
