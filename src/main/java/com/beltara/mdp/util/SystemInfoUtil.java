/*
 * Reads device state from Android system services. It derives a coarse network label from
 * ConnectivityManager and TelephonyManager, the current process name from ActivityManager, and
 * whether the SDK level is below 21. LogUtil uses getProcessName in each log record.
 */
package com.beltara.mdp.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

public class SystemInfoUtil {
    public static String getNetworkType(Context context) {
        // Labels are Chinese text for "no network" and "unknown", alongside WIFI, 4G, 3G and 2G; a
        // connection type other than Wi-Fi or mobile also gets the no-network label.
        String netType = "没有网络";
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if(networkInfo == null) {
            return netType;
        }

        int nType = networkInfo.getType();
        if(nType == ConnectivityManager.TYPE_WIFI) {
            netType = "WIFI";
        }
        else if(nType == ConnectivityManager.TYPE_MOBILE) {
            int nSubType = networkInfo.getSubtype();
            TelephonyManager mTelephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // Roaming only matters for LTE, EVDO_0 and CDMA, e.g. LTE while roaming fails every
            // branch and is labelled unknown.
            if(nSubType == TelephonyManager.NETWORK_TYPE_LTE
                    && !mTelephony.isNetworkRoaming()) {
                netType = "4G";
            }
            else if(nSubType == TelephonyManager.NETWORK_TYPE_UMTS ||
                    nSubType == TelephonyManager.NETWORK_TYPE_HSDPA ||
                    (nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !mTelephony.isNetworkRoaming()))
            {
                netType = "3G";
            }
            else if(nSubType == TelephonyManager.NETWORK_TYPE_GPRS ||
                    nSubType == TelephonyManager.NETWORK_TYPE_EDGE ||
                    (nSubType == TelephonyManager.NETWORK_TYPE_CDMA && !mTelephony.isNetworkRoaming()))
            {
                netType = "2G";
            }
            else
            {
                netType = "未知";
            }
        }else{
            netType = "没有网络";
        }

        return netType;
    }

    public static String getProcessName(Context context) {
        String processName = "";
        // A null context, or no running entry with this pid, yields the empty string.
        if (context != null) {
            // pid
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager.getRunningAppProcesses() != null
                    && activityManager.getRunningAppProcesses().size() > 0) {
                for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo :
                        activityManager.getRunningAppProcesses()) {
                    // There is no break, so the last entry with a matching pid wins.
                    if (runningAppProcessInfo.pid == pid) {
                        processName = runningAppProcessInfo.processName;
                    }
                }
            }
        }
        return processName;
    }

    public static boolean isBelowApi21() {
        // LOLLIPOP is API level 21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        } else {
            return false;
        }

    }

}
