/*
 * Reports network details without keeping any state. It finds the first IPv4 address that is not
 * loopback on the machine's interfaces, and gives a label for the active connection from
 * ConnectivityManager. The address lookup catches and logs any error and then answers an empty
 * string.
 */
package com.dalvavo.crazy.drawing.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetworkUtil {

    /**
     * The first non-loopback IPv4 address of this machine's interfaces, "" if none.
     */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces can return null when there is no interface, so null ends the
            // search just as an empty list would.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // IPv6 addresses are skipped. Interfaces are visited in the platform's order,
                    // so with several networks the first match wins.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            DebugUtil.e("NetworkUtil", "--getLocalIpAddress--" + e);
        }
        return "";
    }

    /**
     * The active network type: "WIFI", "MOBILE", another type's name, or "NONE" when not connected.
     */
    public static String getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one not yet connected, counts as NONE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "MOBILE";
        }
        return info.getTypeName();
    }
}
