/*
 * Static helpers that read app, device, locale, network and process details from Android system
 * services and the package manager, plus thin pass-throughs to PersistenceDataUtil for stored push
 * state. Two results are cached in static fields for the life of the process, the device id and
 * the list of launcher packages, so later calls skip the system lookups. Most methods turn
 * failures into fallback values such as null, 0, "en", "US" or false and log the error instead of
 * throwing.
 */
package com.garterex.push.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AppUtil {

	/**
	 * Set by getDeviceId and returned as-is on every later call, so it is computed at most once
	 * per process once it holds a value.
	 */
	private static String deviceId;

	/**
	 * Launcher package names cached by getHomesApp; refilled only while null or empty.
	 */
	private static ArrayList<String> HOMES_APP;

	/**
	 * Manifest meta-data key that getAppKey looks up.
	 */
	private static final String META_DATA_PUSH_APP_KEY = "RIGHT_PUSH_KEY";

	/**
	 * 获得应用App Key
	 */
	public static String getAppKey(Context context) {
		// This initial value is returned when the package lookup throws, while missing meta-data
		// returns null, so callers can see either.
		String appKey = "";

		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);

			if (appInfo.metaData != null && appInfo.metaData
					.containsKey(AppUtil.META_DATA_PUSH_APP_KEY)) {
				// The meta-data entry can be any bundle type (a numeric manifest value comes back
				// as a number), so toString is used to turn it into text.
				appKey = appInfo.metaData.get(
						AppUtil.META_DATA_PUSH_APP_KEY).toString();
			} else {
				appKey = null;
				LogUtil.e("MENUE_PUSH_KEY metaData must be not null.");
			}
		} catch (NameNotFoundException e) {
			LogUtil.e(e.toString());
		}

		return appKey;
	}

	/**
	 * 获得最后一次接受到的消息ID
	 */
	public static String getLastMsgId(Context context) {
		return PersistenceDataUtil.getLastMsgId(context);
	}

	/**
	 * 获得PUSH功能的开关状态
	 */
	public static int getPushEnableState(Context context) {
		return PersistenceDataUtil.getPushEnableState(context);
	}

	/**
	 * 获得已登录的用户ID
	 */
	public static Long getUserId(Context context) {
		return PersistenceDataUtil.getUserId(context);
	}

	/*** 操作系统版本号 */
	public static String getOsVersionCode() {
		// The API level as decimal text, e.g. API level 28 gives "28".
		return Integer.toString(Build.VERSION.SDK_INT);
	}

	/*** 操作系统版本名称 */
	public static String getOsVersionName() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 判断某包名应用是否存在
	 */
	public static boolean existApp(Context context, String packageName) {
		try {
			// Flags of 0 fetch only basic info; NameNotFoundException means the package is not
			// installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 获取应用图标
	 */
	public static int getAppIconRes(Context context) {
		int resId = context.getApplicationInfo().icon;
		return resId;

	}

	/**
	 * 获取本应用渠道号
	 */
	public static String getAppChannelCode(Context context) {
		String chanelCodeStr = null;
		try {
			// When the app has no meta-data, metaData is null and get throws, which the broad
			// catch below swallows, so null is returned.
			Object chanelCode = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA).metaData
					.get("channel");
			if (chanelCode != null)
				chanelCodeStr = chanelCode.toString();
		} catch (Exception e1) {
		}
		return chanelCodeStr;

	}

	/**
	 * 获取本应用的包名
	 */
	public static String getAppPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * 本应用的版本号
	 */
	public static int getAppVersionCode(Context context) {
		// Stays 0 if the package lookup fails.
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 本应用的版本名
	 */
	public static String getAppVersionName(Context context) {
		// Stays null if the package lookup fails.
		String versionName = null;
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 设备ID：优先取手机IMEI，取不到时用WiFi MAC地址，都取不到则用全0
	 */
	public static String getDeviceId(Context context) {

		// A cached value wins, including the fallback set below, so later permission changes have
		// no effect for this process.
		if (deviceId != null) {
			return deviceId;
		}

		TelephonyManager tManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// With no telephony service, deviceId stays null and null is returned uncached, so the
		// next call tries again.
		if (null == tManager) {
			LogUtil.e("Can't find IMEI.");
		} else {

			try {
				// Needs phone-state permission; a SecurityException leaves deviceId null so the
				// Wi-Fi fallback runs.
				deviceId = tManager.getDeviceId();
			} catch (SecurityException secEx) {
				LogUtil.e(secEx.toString());
			}
			if (deviceId == null) {
				try {
					WifiManager wifiManager = (WifiManager) context
							.getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					deviceId = wifiInfo.getMacAddress();
				} catch (SecurityException secEx) {
					LogUtil.e(secEx.toString());
				}
			}
			// An empty string from either source is treated the same as no id.
			if (deviceId == null || deviceId.equals("")) {
				deviceId = "000000000000000";
			}
		}
		return deviceId;
	}

	/*** 时区 */
	public static String getTimeZone(Context context) {
		// 获取应用当前所使用的时区
		Configuration configuration = context.getResources().getConfiguration();

		// Used only when there is no configuration.
		int gmtTime = 8;
		if (configuration != null) {
			Calendar calKAM = Calendar.getInstance(configuration.locale);
			if (calKAM != null) {
				// Calendar.getInstance uses the default time zone; the locale only affects the
				// calendar kind. The raw offset in milliseconds is divided by one hour with
				// integer division and without daylight saving, so UTC+5:30 (19800000 ms) gives
				// "5" and UTC-3:30 gives "-3".
				gmtTime = calKAM.getTimeZone().getRawOffset() / (1000 * 60 * 60);
			}
		}

		return Integer.toString(gmtTime);
	}

	/**
	 * 国际化信息
	 */
	public static String getLanguageCode(Context context) {
		Configuration configuration = context.getResources().getConfiguration();
		// Falls back to "en" when the locale or its language is missing.
		if (configuration == null || configuration.locale == null) {
			return "en";
		}

		String language = configuration.locale.getLanguage();
		if (language == null || language.length() == 0) {
			return "en";
		}

		return language;
	}

	/**
	 * 取得国家代码
	 */
	public static String getCountryCode(Context context) {
		Configuration configuration = context.getResources().getConfiguration();
		// Falls back to "US" when the locale or its country is missing, mirroring getLanguageCode.
		if (configuration == null || configuration.locale == null) {
			return "US";
		}

		String country = configuration.locale.getCountry();
		if (country == null || country.length() == 0) {
			return "US";
		}

		return country;
	}

	/**
	 * 检查网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = null;

		try {
			ConnectivityManager connectionMager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when no network is active; any exception thrown
			// here also ends in false.
			info = connectionMager.getActiveNetworkInfo();

			return (null != info && info.isConnected());
		} catch (Exception e) {
			LogUtil.e(e.toString());
		}
		return false;
	}

	/**
	 * 拿到所有launcher
	 */
	public static ArrayList<String> getHomesApp(Context context) {

		// The cache is returned only when non-empty, so an empty query result leads to a fresh
		// query on the next call.
		if (null != HOMES_APP && HOMES_APP.size() > 0) {
			return HOMES_APP;
		}

		HOMES_APP = new ArrayList<String>();
		try {

			final PackageManager packageManager = context.getPackageManager();
			final Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			// Activities answering MAIN with the HOME category are the launchers;
			// MATCH_DEFAULT_ONLY keeps only those that also accept the DEFAULT category.
			final List<ResolveInfo> resolveInfo = packageManager
					.queryIntentActivities(intent,
							PackageManager.MATCH_DEFAULT_ONLY);

			for (ResolveInfo ri : resolveInfo) {

				HOMES_APP.add(ri.activityInfo.packageName);

				LogUtil.i(ri.activityInfo.packageName);
			}
		} catch (Exception e) {
			LogUtil.e(e.toString());

			// On failure two fixed launcher names are appended, after any names added before the
			// exception.
			HOMES_APP.add("com.android.launcher");
			HOMES_APP.add("com.android.launcher2");
		}

		return HOMES_APP;
	}

	/**
	 * 检查服务是否启动
	 *
	 * @param className
	 *            the full class name of the service
	 * @return true if the service is running, false otherwise
	 */
	public static boolean isServiceWorked(Context context, String className) {

		// 获得ActivityManager服务的对象
		ActivityManager myManager = (ActivityManager) context
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);

		// 获得RunningServiceInfo List
		ArrayList<RunningServiceInfo> runningService = (ArrayList<RunningServiceInfo>) myManager
				.getRunningServices(Integer.MAX_VALUE);

		LogUtil.i("runningServiceList.size()" + "="
				+ runningService.size());

		// 判断服务是否启动,className是这个服务的全路径
		for (int i = 0; i < runningService.size(); i++) {

			// Compares the full class name, so a simple name never matches; the first match ends
			// the search.
			if (runningService.get(i).service.getClassName().equals(className)) {

				LogUtil.i(className
						+ "\uff1a\u5df2\u542f\u52a8(AppUtil.isServiceWorked())");
				return true;
			}
		}

		LogUtil.i(className
				+ "\uff1a\u672a\u542f\u52a8(AppUtil.isServiceWorked())");
		return false;
	}


	/**
	 * 判断指定应用包名的程序是否正在运行
	 */
	public static boolean isAppAlive(Context context,String packageName){
		boolean isAppRunning = false;
		ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appProcessList=  activityManager.getRunningAppProcesses();
		for(int i = 0; i < appProcessList.size();i++){
			// Compares process names, which match the package name only for the app's default
			// process, so a process with a custom name is not counted.
			if(appProcessList.get(i).processName.equals(packageName)){
				isAppRunning = true;
				break;
			}
		}
		if (isAppRunning) {
			LogUtil.i("NotificationLaunch, the " + packageName + " is running, isAppAlive return true");
		} else {
			LogUtil.i("NotificationLaunch, the "+ packageName + " is not running, isAppAlive return false");
		}

		return isAppRunning;
	}

}
