/*
 * Captures the app version name, device model, Android release and incremental build string once
 * at construction into public fields. newDeviceInfo serves as a factory, and toString gives a
 * readable dump.
 */
package com.garterex.oa.util;

import android.content.Context;
import android.os.Build;

/**
 * @description : <br>
 *              保存设备相关信息，客户端版本号，设备名，设备上的操作系统版本号,
 */

public class DeviceInfo {

	public String clientVersionCode; // 客户端版本号
	public String deviceName; // 设备名
	public String deviceOsVersion; // 设备上的操作系统版本号
	public String systemVersion;

	public static DeviceInfo newDeviceInfo(Context context) {
		return new DeviceInfo(context);
	}

	public DeviceInfo(Context context) {
		this.clientVersionCode = String.valueOf(ConfigUtil.getVerName(context));
		this.deviceName = android.os.Build.MODEL;
		// The release number is prefixed with the word android.
		this.deviceOsVersion = "android " + android.os.Build.VERSION.RELEASE;
		this.systemVersion = android.os.Build.VERSION.INCREMENTAL;
	}


	@Override
	public String toString() {
		return "DeviceInfo [clientVersionCode=" + clientVersionCode
				+ ", deviceName=" + deviceName + ", deviceOsVersion="
				+ deviceOsVersion + ", systemVersion=" + systemVersion + "]";
	}
	
}
