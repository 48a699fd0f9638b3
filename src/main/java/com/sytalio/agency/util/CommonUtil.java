package com.sytalio.agency.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Helpers the screens share: the secure window flag, the network check, the request time stamp and
 * the device details sent when a retailer's device is validated.
 */
public class CommonUtil {

    /**
     * Marks the window secure: no screenshots or screen recording, and no content in the recents
     * thumbnail.
     */
    public void FLAG_SECURE(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * True when the device has a connected network.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The time of a request, in milliseconds.
     */
    public long getToken() {
        return System.currentTimeMillis();
    }

    public String getDeviceOS() {
        return Build.VERSION.RELEASE;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }
}
