/*
 * Reads device facts from Build, the telephony service and secure settings, and formats the
 * current time; every method is static and independent of the others. Lookups that can throw or
 * give null are wrapped so they return an empty string instead. getDevicesInfo only writes each
 * value to the debug log.
 */
package com.dalvavo.crazy.drawing.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Device and user values sent with every log event. A value the device refuses becomes "".
 */
public class CommTools {
    private static final String TAG = "CommTools";

    /**
     * The uuid stored under "uuid_key", or a new random one when none is stored yet (the caller
     * stores it).
     */
    public static String getUuid(Context context) {
        // Reads the stored value, with an empty default when the key is absent.
        String uuid = SpManager.readStrKeyVaule(context, SpManager.Uuid_Key, "");
        if (TextUtils.isEmpty(uuid)) {
            // A fresh id is made on each call until one is stored, so two calls before storing
            // return different ids.
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }

    public static void getDevicesInfo(Context context) {
        DebugUtil.d(TAG, "--brand=" + getPhoneSystemBrand());
        DebugUtil.d(TAG, "--model=" + getPhoneModel());
        DebugUtil.d(TAG, "--cpuType=" + getCpuType());
        DebugUtil.d(TAG, "--osVersion=" + getPhoneSystemVersion());
        DebugUtil.d(TAG, "--carrier=" + getProvidersName(context));
        DebugUtil.d(TAG, "--androidId=" + getAndroidId(context));
        DebugUtil.d(TAG, "--deviceId=" + getDeviceId(context));
    }

    public static String getPhoneSystemBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * The primary ABI.
     */
    public static String getCpuType() {
        // A null or empty ABI list gives "" rather than an index error.
        if (Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0) {
            return Build.SUPPORTED_ABIS[0];
        }
        return "";
    }

    public static String getPhoneSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The SIM operator name.
     */
    public static String getProvidersName(Context context) {
        try {
            // Any failure in getting the service or reading the name falls through to the catch
            // and returns "".
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm.getSimOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The telephony device id; "" without READ_PHONE_STATE or when the system refuses it.
     */
    public static String getDeviceId(Context context) {
        // Checked first, so a missing permission returns "" without calling into telephony.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The current time as the event time, "yyyy-MM-dd HH:mm:ss".
     */
    public static String reqTime() {
        // A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe.
        // Locale.US keeps the digits ASCII whatever the device locale, and the device's default
        // time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
