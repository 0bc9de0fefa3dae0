/*
 * Reports the device's IPv4 address and a short label for its connection kind. getIPAddress walks
 * the network interfaces itself, while getCurrentNetworkType reuses AppUtil's active-network
 * lookup, so both classes agree on when the device counts as offline.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's address and the kind of network it is on, for logs and uploads.
 */
public class NetWorkUtil {

    /**
     * The first non-loopback IPv4 address of the device, or "" when there is none.
     */
    public static String getIPAddress(Context context) {
        try {
            // Interfaces and their addresses are taken in enumeration order and the first match
            // wins; IPv6 and loopback addresses are passed over.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignore) {
        }
        // Reached both when no address qualifies and when listing the interfaces throws.
        return "";
    }

    /**
     * "wifi", "2g", "3g", "4g", "5g", "mobile" (another mobile type), or "none".
     */
    public static String getCurrentNetworkType(Context context) {
        NetworkInfo info = AppUtil.activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any connected network that is not Wi-Fi reaches here; the subtype picks the generation,
        // e.g. NETWORK_TYPE_LTE gives "4g", and a subtype not listed falls to "mobile".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "mobile";
        }
    }
}
