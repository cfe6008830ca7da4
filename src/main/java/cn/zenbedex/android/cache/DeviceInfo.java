/*
 * Looks up package info, build info, app name and process name through a PackageCollector that
 * ClassRegistry resolves from a name produced by decode, and also serves as a plain holder for a
 * numeric code and a name. Each lookup returns early when Config.collectEnabled is false;
 * getProcessName also requires Config.activityEnabled. Otherwise it delegates to the collector if
 * one is registered. The string getters turn a missing collector or a null answer into an empty
 * string, while getPackageInfo returns null and also swallows any exception the lookup throws.
 */
package cn.zenbedex.android.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.zenbedex.android.core.Config;
import cn.zenbedex.android.deviceinfo.PackageCollector;
import cn.zenbedex.android.reflect.handler.registry.ClassRegistry;

public class DeviceInfo {

    public int code;
    public String name;

    public DeviceInfo() {
    }

    public DeviceInfo(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public static PackageInfo getPackageInfo(PackageManager pm, String pkgName) {
        if (!Config.collectEnabled) {
            return null;
        }
        // Stays null if no collector is registered, if the collector returns null, or if
        // getHandler, the cast or the lookup throws, because the catch below discards the
        // exception.
        PackageInfo pInfo = null;
        try {
            PackageCollector collector = (PackageCollector) ClassRegistry.getHandler(
                    decode("6c5f120849535b514349121d5d58444f545f180c43505a5854505b574855550f9e3273a1525252525252e03261b3e03273133273133261013261013273a1e03261b352e03273133261bc5d4e", 96));
            if (collector != null) {
                pInfo = collector.getPackageInfo(pm, pkgName);
            }
        } catch (Exception ignore) {
        }
        return pInfo;
    }


    public static String getBuildInfo() {
        if (!Config.collectEnabled) {
            return "";
        }
        String result = null;
        // Unlike getPackageInfo, this lookup sits outside any try, so an exception from getHandler
        // or the collector propagates to the caller.
        PackageCollector collector = (PackageCollector) ClassRegistry.getHandler(
                decode("6c307d67263c343e2c267d7232372b203b3077632c3f35373b3f3438273a3a60f15d1cce3d3d3d3d3d3d8f5d0edc8f5d1c7c5d1c7c5d0e6e5d0e6e5d1cce8f5d0edc3d8f5d1c7c5d0ed33221", 15));
        if (collector != null) {
            result = collector.getBuildInfo();
        }
        // Callers never see null: a missing collector or a null answer both come back as an empty
        // string.
        if (null == result) {
            result = "";
        }
        return result;

    }

    public static String getAppName(Context context) {
        if (!Config.collectEnabled) {
            return "";
        }
        String result = null;
        PackageCollector collector = (PackageCollector) ClassRegistry.getHandler(
                decode("6c3578622339313b2923787737322e253e357266293a30323e3a313d223f3f65f45819cb3838383838388a580bd98a581979581979580b6b580b6b5819cb8a580bd9388a581979580bd63724", 10));
        if (collector != null) {
            result = collector.getAppName(context);
        }
        if (null == result) {
            result = "";
        }
        return result;

    }

    public static String getProcessName(Context context, ActivityManager activityManager) {
        if (!Config.collectEnabled) {
            return "";
        }
        // Both switches must be on; if either is off the collector is never consulted.
        if (!Config.activityEnabled) {
            return "";
        }
        String result = null;
        PackageCollector collector = (PackageCollector) ClassRegistry.getHandler(
                decode("6c612c36776d656f7d772c2363667a716a6126327d6e64666a6e6569766b6b31a00c4d9f6c6c6c6c6c6cde0c5f8dde0c4d2d0c4d2d0c5f3f0c5f3f0c4d9fde0c5f8d6cde0c4d2d0c5f826370", 94));
        if (collector != null) {
            result = collector.getProcessName(context, activityManager);
        }
        if (null == result) {
            result = "";
        }
        return result;
    }

    // Turns the hex string into bytes, then undoes the chained XOR with the given seed.
    private static String decode(String hex, int seed) {
        try {
            // The input must be lowercase hex, two characters per byte. For example "0a" gives (0
            // << 4) | 10 = 10, and an odd trailing character is ignored.
            byte[] bytes = new byte[hex.length() / 2];
            char[] chars = hex.toCharArray();
            for (int i = 0; i < bytes.length; i++) {
                int index = i << 1;
                int data = "0123456789abcdef".indexOf(chars[index]) << 4;
                data |= "0123456789abcdef".indexOf(chars[index + 1]);
                bytes[i] = (byte) (data);
            }
            // The seed is folded into a one-byte key. For example, seed 96 (0x60) gives 0x60 ^
            // 0x32 = 0x52.
            byte key = (byte) (seed ^ 0x32);
            // The first byte only gets the fixed mask and is not combined with the key or any
            // earlier byte.
            bytes[0] ^= 0xf;
            byte previous = bytes[0];
            for (int i = 1; i < bytes.length; i++) {
                // Each byte is XORed with the already decoded previous byte and the key, so the
                // bytes must be processed strictly in order.
                int data = previous ^ bytes[i] ^ key;
                bytes[i] = (byte) data;
                previous = bytes[i];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
