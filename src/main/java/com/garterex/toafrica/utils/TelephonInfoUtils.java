/*
 * Reads device and network facts: Build fields, telephony values from the application's
 * TelephonyManager, the Wi-Fi MAC address, a code looked up by SIM country in two string-array
 * resources, and a device id hashed from Build data. The methods share no state, and all but
 * getWifiMac are static.
 */
package com.garterex.toafrica.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.FrameApplication;

import java.util.UUID;

public class TelephonInfoUtils {

    /**
     * Each of the four Build getters turns a null or empty field into an empty string.
     */
    public static String getModelInfo() {
        String phoneModel = "";
        if (!TextUtils.isEmpty(Build.MODEL)) {
            phoneModel = Build.MODEL;
        }
        return phoneModel;
    }

    public static String getBrandInfo() {
        String res = "";
        if (!TextUtils.isEmpty(Build.BRAND)) {
            res = Build.BRAND;
        }
        return res;
    }

    public static String getDeviceInfo() {
        String res = "";
        if (!TextUtils.isEmpty(Build.DEVICE)) {
            res = Build.DEVICE;
        }
        return res;
    }

    public static String getProductInfo() {
        String res = "";
        if (!TextUtils.isEmpty(Build.PRODUCT)) {
            res = Build.PRODUCT;
        }
        return res;
    }

    public static String getLineNum() {
        String telephoneNumber = "";
        TelephonyManager manager = (TelephonyManager) FrameApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // An empty string comes back only when no manager is available; otherwise the manager's
        // value is passed through as is.
        if (manager != null) {
            telephoneNumber = manager.getLine1Number();
        }

        return telephoneNumber;
    }

    public static String getSubscriberId() {
        String subscriberId = "";
        TelephonyManager manager = (TelephonyManager) FrameApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            subscriberId = manager.getSubscriberId();
        }

        return subscriberId;
    }

    public static String getDeviceID() {
        return getUUID();
    }

    public static String getSim() {
        String simSerialNumber = "";
        // From API level 29 the SIM serial is not queried at all, and the empty string is
        // returned.
        if (Build.VERSION.SDK_INT >= 29) {
            return simSerialNumber;
        } else {
            TelephonyManager manager = (TelephonyManager) FrameApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                simSerialNumber = manager.getSimSerialNumber();
            }

            return simSerialNumber;
        }
    }

    /**
     * Unlike the other helpers this one needs an instance, and it yields null rather than an empty
     * string when no WifiManager is available.
     */
    public String getWifiMac() {
        FrameApplication appliction = FrameApplication.getInstance();
        String wifiMac = null;
        WifiManager wifiManager = (WifiManager) appliction.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            wifiMac = wifiManager.getConnectionInfo().getMacAddress();
        }
        return wifiMac;
    }

    public static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;

    public static String getCountryZipCode() {
        String CountryID = "";
        String CountryZipCode = "";
        TelephonyManager manager = (TelephonyManager) FrameApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        CountryID = manager.getSimCountryIso().toUpperCase();
        String[] rl = FrameApplication.getInstance().getResources().getStringArray(R.array.country_codes_global);
        String[] r2 = FrameApplication.getInstance().getResources().getStringArray(R.array.country_codes_africa);
        // First pass: each global entry is split on commas, field 1 is compared with the
        // upper-cased ISO code, and field 0 is returned, so an entry "A,B" with ISO "B" gives "A".
        for (int i = 0; i < rl.length; i++) {
            String[] temp = rl[i].split(",");
            if (temp[1].trim().equals(CountryID.trim())) {
                CountryZipCode = temp[0];
                break;
            }
        }
        // Only when the global table has no match is the Africa table scanned, comparing field 2
        // and returning field 3; with no match in either, the result stays empty.
        if (TextUtils.isEmpty(CountryZipCode)) {
            for (int j = 0; j < r2.length; j++) {
                String[] temp = r2[j].split(",");
                if (temp[2].trim().equals(CountryID.trim())) {
                    CountryZipCode = temp[3];
                    break;
                }
            }
        }
        return CountryZipCode;
    }

    /**
     * 得到全局唯一UUID
     */
    public static String getUUID() {
        String serial = null;

        // Builds "35" followed by thirteen digits, each the length of one Build field modulo 10; a
        // BRAND of "google" (6 characters) adds the digit 6, and one of 12 characters adds 2.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
                (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
                (Build.USER.length() % 10);

        // The prefix hash becomes the high 64 bits and the serial hash the low bits. Any exception
        // here, such as Build.getSerial refusing access or a null serial failing hashCode, falls
        // through to the fixed low half below.
        try {
            //硬件序列号
            if (Build.VERSION.SDK_INT >= 26) {
                serial = Build.getSerial();
            } else {
                serial = Build.SERIAL;
            }

            //使用String的hashCode方法, 注意：可能会重复
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception exception) {
        }

        // 获取不到序列号时使用固定值
        return new UUID(m_szDevIDShort.hashCode(), -905839116).toString();
    }
}
