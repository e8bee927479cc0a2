/*
 * Reads device, SIM, Wi-Fi and app-version details from Android system services and derives two
 * persistent device identifiers. getX_Guid and getUId each hash a device-based string with MD5
 * twice and cache the result in PreferencesSaver under "x-guid" or "uid". Both also read and clear
 * the shared GlobalParams.isFirstNetRun flag. The telephony readers return whatever
 * TelephonyManager gives back, which may be null.
 */
package com.talderex.lexing.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.talderex.lexing.app.LXApplication;
import com.talderex.lexing.config.GlobalParams;

public class ShoujiInfo {

    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    public static String getImsi(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSubscriberId();
    }

    /**
     * A null line number becomes "", and a leading +86 is stripped, so "+861234" becomes "1234".
     */
    public static String getPhoneNumber(Context context) {
        String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        if (number == null) number = "";
        if (number != null && number.startsWith("+86")) {
            number = number.substring("+86".length());
        }
        return number;
    }

    public static String getShoujixinghao() {
        return android.os.Build.DEVICE;
    }

    public static String getAndroidVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Delegates to the SmsUtil instance obtained for this activity.
     */
    public static String getSMSC(Activity activity) {
        SmsUtil smsUtil = SmsUtil.getInstance(activity);
        return smsUtil.getSmsCenter();
    }

    /**
     * Any exception on the way, such as a missing Wi-Fi service, is printed and "" is returned; a
     * null from getMacAddress is passed through.
     */
    public static String getMacAddress(Context mContext) {
        String macAddress = "";
        try {
            WifiManager wifiManager = (WifiManager) mContext
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            macAddress = wifiInfo.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAddress;
    }

    /**
     * Returns one of the TelephonyManager SIM_STATE_* constants.
     */
    public static int getPhoneCardState(Context mContext) {
        return getManager(mContext).getSimState();
    }

    public static TelephonyManager getManager(Context mContext) {
        return (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Returns the dash placeholder when the package lookup throws.
     */
    public static String getVersion(Context mContext) {
        String version = "——";
        try {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(
                    mContext.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Builds IMEI + "android" + IMSI plus a fixed suffix, hashes it with MD5 twice, and stores the
     * result under "x-guid". GlobalParams.isFirstNetRun is shared with getUId, so each also builds
     * its id while its own key is still empty.
     */
    public static String getX_Guid(Context mContext) {
        String x_Guid = "";
        if (GlobalParams.isFirstNetRun || TextUtils.isEmpty(PreferencesSaver.getStringAttr(mContext, "x-guid"))) {
            // A missing IMEI or IMSI counts as an empty string, so a device with neither still
            // gets a stable hash of "android" plus the fixed suffix.
            String imei = ShoujiInfo.getImei(mContext);
            if (imei == null) {
                imei = "";
            }
            String imsi = ShoujiInfo.getImsi(mContext);
            if (imsi == null) {
                imsi = "";
            }
            String deviceId = imei + "android" + imsi;
            deviceId += "YOUR_DEVICE_ID_SALT";
            // Two rounds: the first digest is hashed again.
            for (int i = 0; i < 2; i++) {
                deviceId = Md5Util.md5(deviceId);
            }
            x_Guid = deviceId;
            PreferencesSaver.setStringAttr(mContext, "x-guid", x_Guid);
            GlobalParams.isFirstNetRun = false;
        } else {
            x_Guid = PreferencesSaver.getStringAttr(mContext, "x-guid");
        }
        return x_Guid;
    }

    /**
     * Reports the system-wide lowMemory flag from ActivityManager.MemoryInfo, not this app's own
     * usage.
     */
    public static boolean isLowMemory(Context mContext) {
        ActivityManager am = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.lowMemory;
    }

    /**
     * Joins nine android.os.Build fields with no separators; these fields are fixed for a given
     * build, so the result repeats across calls.
     */
    private static String getBuildParameter() {
        return android.os.Build.BOARD + android.os.Build.BRAND
                + android.os.Build.CPU_ABI + android.os.Build.DEVICE
                + android.os.Build.DISPLAY + android.os.Build.ID
                + android.os.Build.MANUFACTURER + android.os.Build.MODEL
                + android.os.Build.PRODUCT;
    }

    /**
     * Uses the application context from LXApplication instead of a caller-supplied one. The hashed
     * input is "imei:" + IMEI + "buildParameter" + the Build fields, so without an IMEI the id
     * still varies with device model.
     */
    public static String getUId() {
        String uid = "";
        Context mContext = LXApplication.getInstance().getApplicationContext();
        // A true flag forces regeneration even when a uid is already cached; otherwise the stored
        // value is returned as is.
        if (GlobalParams.isFirstNetRun || TextUtils.isEmpty(PreferencesSaver.getStringAttr(mContext, "uid"))) {
            String imei = ShoujiInfo.getImei(mContext);
            if (imei == null) {
                imei = "";
            }
            String buildParameter = ShoujiInfo.getBuildParameter();
            if (buildParameter == null) {
                buildParameter = "";
            }
            String deviceId = "imei:" + imei + "buildParameter" + buildParameter;
            for (int i = 0; i < 2; i++) {
                deviceId = Md5Util.md5(deviceId);
            }
            uid = deviceId;
            PreferencesSaver.setStringAttr(mContext, "uid", uid);
            GlobalParams.isFirstNetRun = false;
        } else {
            uid = PreferencesSaver.getStringAttr(mContext, "uid");
        }
        return uid;
    }

}
