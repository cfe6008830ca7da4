package cn.zenbedex.android.device.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.zenbedex.android.deviceinfo.PackageCollector;
import cn.zenbedex.android.reflect.handler.registry.ClassRegistry;
import cn.zenbedex.android.cache.FileUtils;
import cn.zenbedex.android.device.util.InvokeUtils;
import cn.zenbedex.android.cache.PermissionUtils;
import cn.zenbedex.android.shell.common.HelperJNI;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Collects device and runtime traits as bit flags and strings; every probe swallows its own
 * failures and returns 0, "" or null instead of throwing.
 */
public final class DeviceEnvironment {

    // 解码十六进制字符串，并按滚动异或还原
    private static String decode(String str, int i) {
        try {
            int length = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] bytes = new byte[length];
            int i2 = 0;
            while (i2 < length) {
                // Byte i2 comes from characters 2*i2 and 2*i2+1, high nibble first.
                int i3 = i2 << 1;
                bytes[i2] = (byte) ("0123456789abcdef".indexOf(chars[i3 + 1]) | ("0123456789abcdef".indexOf(chars[i3]) << 4));
                i2++;
            }
            // The key depends on i, so the same hex text decodes differently under different i
            // values.
            byte b = (byte) (i ^ 71);
            byte b2 = (byte) (bytes[0] ^ 45);
            bytes[0] = b2;
            // Each output byte also mixes in the previous decoded byte, so bytes must be restored
            // strictly in order.
            for (int i4 = 1; i4 < length; i4++) {
                b2 = (byte) (bytes[i4] ^ b2 ^ b);
                bytes[i4] = b2;
            }
            // An empty input makes bytes[0] throw, which lands in the catch and returns "".
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // 按文件名的匹配结果设置标志位
    static int fileNameFlags() {
        int flags = 0;
        try {
            Set fileNames = new HashSet();
            Iterator it = FileUtils.readProcessLines().iterator();
            if (it == null) {
                return 0;
            }
            // These results are discarded, so the calls have no effect on the flags.
            decode("037b3a", 97);
            decode("0349061e", 74);
            decode("551106050f181f0902141a1b", 94);
            decode("41434d5c4e595a50477d7855401c1b5a", 1);
            decode("4e3f31706e2127342831766e3524223435202622", 116);
            decode("590f1210111b2c28161c140002", 93);
            decode("0d", 78);
            while (it.hasNext()) {
                String line = (String) it.next();
                // Only non-empty entries ending in one of the two suffixes are kept, reduced to
                // the part after the last separator.
                if (!(TextUtils.isEmpty(line) || (!line.endsWith(decode("034908", 83))) && (!line.endsWith(decode("035a150d", 89))))) {
                    fileNames.add(line.substring(line.lastIndexOf(decode("0d", 25)) + 1));
                }
            }
            // Names are deduplicated by the set, so each matching file sets its bit once.
            for (String fileName : (Set<String>) fileNames) {
                // Only the first check ignores case; the other two are case-sensitive.
                String lower = fileName.toLowerCase();
                if (lower.contains(decode("555047444e595e4843555b5a", 31)) || lower.contains(decode("410f01100215161c0b3134190c505716", 77))) {
                    flags |= 8;
                }
                if (fileName.contains(decode("4e6a64253b7472617d64233b6071776160757377", 33))) {
                    flags |= 2048;
                }
                if (fileName.contains(decode("592e3331303a0d09373d352123", 124))) {
                    flags |= 32;
                }
            }
        } catch (Exception e) {
        }
        return flags;
    }

    /**
     * Reads the current call stack by throwing and catching a local exception, then sets a bit for
     * each known frame found.
     */
    static int stackTraceFlags() {
        String message = decode("490818180f1e5d410e090d", 78);
        try {
            throw new Exception(message);
        } catch (Exception e) {
            StackTraceElement[] stackTrace = e.getStackTrace();
            int length = stackTrace.length;
            int flags = 0;
            int classFrames = 0;
            for (int i = 0; i < length; i++) {
                StackTraceElement stackTraceElement = stackTrace[i];
                if (decode("49054f581909105c4b0b0e121902094e520c1b1812054e722c1b18120522341f090706", 67).equals(stackTraceElement.getClassName()) && decode("4011151a", 90).equals(stackTraceElement.getMethodName())) {
                    flags |= 2;
                }
                if (decode("496e243372627b37206065797269622539677073796e2519477073796e495f74626c6d", 40).equals(stackTraceElement.getClassName()) && decode("451e181d1f1e3a30171319163e3f060b101c", 80).equals(stackTraceElement.getMethodName())) {
                    flags |= 4;
                }
                // Bit 512 is set only when this class appears in at least two frames; one frame
                // leaves it clear.
                if (decode("4e7c72333f7f7a666d767d3a37776a61676c7f7d32316c2d04536e786b615c57776d", 55).equals(stackTraceElement.getClassName())) {
                    classFrames++;
                    if (classFrames == 2) {
                        flags |= 512;
                    }
                }
                if (decode("4e5b55140a4543504c55120a51404650514442461c34492041", 16).equals(stackTraceElement.getClassName()) && decode("44273839242e21", 103).equals(stackTraceElement.getMethodName())) {
                    flags |= 1024;
                }
            }
            return flags;
        }
    }

    /**
     * Reads at most the first 256 bytes of the installed package file and passes them to the
     * native helper.
     */
    static String apkHeader(Context context) {
        System.currentTimeMillis();
        String packageResourcePath = context.getPackageResourcePath();
        FileInputStream fileInputStream = null;
        try {
            byte[] bytes = new byte[256];
            fileInputStream = new FileInputStream(packageResourcePath);
            int available = fileInputStream.available();
            // Caps the read at the buffer size; available() may be smaller, and then only that
            // many bytes are read.
            if (available >= 256) {
                available = 256;
            }
            // A short read returns "" rather than hashing a partial header.
            if (available != fileInputStream.read(bytes, 0, available)) {
                return "";
            }
            String header = (String) HelperJNI.K₭₭₭kKk₭k(20, new Object[]{bytes, true});
            fileInputStream.close();
            return header;
        } catch (Throwable e) {
            return "";
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Throwable e) {
                }
            }
        }
    }

    public static String packageVersion(Context context) {
        try {
            String packageName = context.getPackageName();
            // Returns package name, separator and versionName; any failure, including a null
            // PackageInfo, yields null.
            return packageName + decode("0729", 98) + ((PackageInfo) InvokeUtils.invoke(InvokeUtils.keys[0], new BasicPackageInfoHandler(context, packageName))).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Shared by all callers and only emptied through clearCache().
     */
    private static final Map cache = new HashMap();
    static Map networkInterfaces(Context context, String key) {
        // Only one key is handled; every other key returns the cache unchanged.
        if (!decode("4c525f", 24).equals(key)) {
            return cache;
        }
        // The check and the stored entry use different decoded keys, so this check alone does not
        // stop repeat scans.
        if (cache.containsKey(key)) {
            return cache;
        }
        if (!PermissionUtils.hasPermission(context, decode("4c4e4b575c474c0b1f54565e455b415b47400126465b50565d4a50", 6))) {
            return cache;
        }
        List interfaceNames = new ArrayList();
        try {
            Iterator it = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            while (it.hasNext()) {
                interfaceNames.add(((NetworkInterface) it.next()).getName());
            }
            // Strips the brackets from List.toString(); for example "[wlan0, lo]" becomes "wlan0,
            // lo".
            String joined = interfaceNames.toString();
            cache.put(decode("4c4d40", 7), joined.substring(1, joined.length() - 1));
        } catch (SocketException e) {
        }
        return cache;
    }

    /**
     * Bit 1 and bit 256 are set independently; a missing collector or any exception leaves the
     * flags at their current value.
     */
    static int installedPackageFlags(Context context) {
        decode("4919534405150c405717120e051e15524e1007040e19525f1f051f0d1518110f", 95);
        decode("4e333d7c622d2b38243d7a6239282e38392c2a2e", 120);
        PackageManager packageManager = context.getPackageManager();
        int flags = 0;
        try {
            PackageCollector packageCollector = (PackageCollector) ClassRegistry.getHandler(decode("4e7b362c6d777f75676d3639797c606b707b3c2867747e7c70747f736c71712bba165785767676767676c4164597c4165737165737164525164525165785c416459776c4165737164598796a", 49));
            if (packageCollector != null) {
                PackageInfo packageInfo = packageCollector.getPackageInfo(packageManager, decode("49377d6a2b3b226e79393c202b303b7c603e292a20377c71312b31233b363f21", 113));
                if (packageInfo != null) {
                    if (decode("495e140342524b07105055494259521509574043495e15185842584a525f5648", 24).equals(packageInfo.packageName)) {
                        flags = 1;
                    }
                }
                PackageInfo otherPackageInfo = packageCollector.getPackageInfo(packageManager, decode("4e07094856191f0c10094e560d1c1a0c0d181e1a", 76));
                if (otherPackageInfo != null) {
                    if (decode("4e3f31706e2127342831766e3524223435202622", 116).equals(otherPackageInfo.packageName)) {
                        flags |= 256;
                    }
                }
            }
        } catch (Throwable e) {
        }
        return flags;
    }

    static String splitHelperValue() {
        try {
            // The native result is split once; one part is returned as is, and two equal parts
            // collapse to one.
            String[] split = ((String) HelperJNI.K₭₭₭kKk₭k(22, (Object[]) null)).split(decode("01", 4));
            if (split.length == 1) {
                return split[0];
            }
            if (split.length >= 2) {
                if (split[0].equals(split[1])) {
                    return split[0];
                }
                // Only the first two parts are used; any further parts are dropped.
                return split[0] + decode("01", 27) + split[1];
            }
        } catch (Exception e) {
        }
        // An empty split, a null result or any exception gives "".
        return "";
    }

    static String scanFileNames() {
        StringBuilder stringBuilder = new StringBuilder();
        File file = new File(decode("021e484845534a000b4b4358451e", 5));
        String suffix = decode("03560c1e", 75);
        // list() returns null when the directory is missing or unreadable; this gives an empty
        // string, not a native call.
        String[] list = file.list();
        if (list == null) {
            return stringBuilder.toString();
        }
        for (String name : list) {
            if (!(name == null || !name.endsWith(suffix))) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(decode("01", 63));
                }
                // Removes the last four characters, which assumes the suffix is four characters
                // long.
                stringBuilder.append(name.substring(0, name.length() - 4));
            }
        }
        return (String) HelperJNI.K₭₭₭kKk₭k(20, new Object[]{stringBuilder.toString().getBytes(), true});
    }

    /**
     * Returns 1 only if the first dex element's path contains marker; returns 0 for non-dex loaders,
     * empty lists and any reflection error.
     */
    private static int dexContains(ClassLoader classLoader, String marker) {
        if (classLoader == null) {
            return 0;
        }
        if (!(classLoader instanceof BaseDexClassLoader)) {
            return 0;
        }
        try {
            Class holderClass = Class.forName(decode("497f776065783f2770707d6b7239105b67524b6f665e5f607d", 61));
            Method pathMethod = Class.forName(decode("49666e797c61263e696964726b2009427e4b52767f4746796433024a6a6b6b6879", 36)).getMethod(decode("5943647f5e435f51", 31), new Class[0]);
            Field elementsField = holderClass.getDeclaredField(decode("49273b1b0f2f2e2e2d3c21", 97));
            elementsField.setAccessible(true);
            Field holderField = BaseDexClassLoader.class.getDeclaredField(decode("5d595d546c6d524f", 15));
            holderField.setAccessible(true);
            Object elements = elementsField.get(holderField.get(classLoader));
            // An empty element array means there is nothing to inspect.
            if (Array.getLength(elements) <= 0) {
                return 0;
            }
            String path = (String) pathMethod.invoke(Array.get(elements, 0), new Object[0]);
            return (path == null || !path.contains(marker)) ? 0 : 1;
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * Checks the system class loader, then its parent; 1 if either one's first dex path holds the
     * marker.
     */
    public static int isHookedClassLoader() {
        String marker = decode("75497e7d776047517a6c62632a256a72", 38);
        ClassLoader systemClassLoader = ClassLoader.getSystemClassLoader();
        if (dexContains(systemClassLoader, marker) == 1) {
            return 1;
        }
        if (dexContains(systemClassLoader.getParent(), marker) == 1) {
            return 1;
        }
        return 0;
    }

    static int helperFlag() {
        Integer flag = (Integer) HelperJNI.K₭₭₭kKk₭k(31, new Object[]{Integer.valueOf(2333)});
        // Unboxes with 0 as the default when the native call returns null.
        return flag == null ? 0 : flag;
    }

    /**
     * Empties the shared cache so the next networkInterfaces call can scan again.
     */
    public static void clearCache() {
        cache.clear();
    }

    static String emptyString() {
        return "";
    }

    static String signatureHash(Context context) {
        String packageName = context.getPackageName();
        try {
            // Only the first signature is hashed; a missing signature array ends up in the catch
            // and returns "".
            return (String) HelperJNI.K₭₭₭kKk₭k(20, new Object[]{((PackageInfo) InvokeUtils.invoke(InvokeUtils.keys[1], new SignaturePackageInfoHandler(context, packageName))).signatures[0].toByteArray(), false});
        } catch (Throwable e) {
            return "";
        }
    }

}
