/*
 * Builds a device identifier by joining fixed Build fields with "|" and turning their UTF-8 bytes
 * into a name-based UUID string.
 */
package com.privaren.znl.tools;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 设备标识：由设备的固定信息生成，同一台设备每次得到相同的字符串
 */
public class DriveUtils {

    public static String getUniquePsuedoID() {
        String devInfo = Build.BOARD + "|" + Build.BRAND + "|" + Build.DEVICE + "|" + Build.HARDWARE + "|"
                + Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.PRODUCT + "|" + Build.FINGERPRINT;
        // nameUUIDFromBytes makes a version 3 (MD5-based) UUID, so equal field values give an
        // equal identifier.
        return UUID.nameUUIDFromBytes(devInfo.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
