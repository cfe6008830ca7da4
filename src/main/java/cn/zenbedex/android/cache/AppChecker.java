package cn.zenbedex.android.cache;

import android.content.pm.PackageManager;

/**
 * 检测{@link AppChecker#packageNames 敏感APK}是否安装
 */
public final class AppChecker {

    /**
     * 敏感的包名列表数据
     */
    private static final String[] packageNames;

    static {
        // Decoded once at class load. A literal that fails to decode leaves "" in the array, and
        // that entry is still queried.
        packageNames = new String[]{
                decode("0008064748070c09155f471d1349530e121317", 107),
                decode("00454b0a054a414458120a505e04065849554a41474e0913585f4e", 38),
                decode("00777938377873766a2038626c363b70695349797a7e75672c216a6d7c", 20),
                decode("00616f2e216e65607c36207c70757e7d7c7b6a372e6f60666864616a6564", 2),
                decode("00050b4a450a010418524a101e44461809150a01070e", 102),
        };
    }

    private static String decode(String hex, int seed) {
        try {
            char[] chars = hex.toCharArray();

            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (("0123456789abcdef".indexOf(chars[2 * i]) << 4) | "0123456789abcdef".indexOf(chars[(2 * i) + 1]));
            }
            // The key is seed XOR 0x6f. The first byte always uses 0x63, independent of seed.
            int key = seed ^ 0x6f;
            bytes[0] = (byte) (bytes[0] ^ 0x63);
            byte previous = bytes[0];
            for (int j = 1; j < bytes.length; j++) {
                bytes[j] = (byte) (previous ^ bytes[j] ^ key);
                previous = bytes[j];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * 检测{@link #packageNames 敏感的包名列表数据}中已安装的数量
     *
     * @param pm {@link PackageManager}
     * @return true {@code 至少三个已安装} false {@code 少于三个已安装}
     */
    public static boolean hasSuspiciousPackages(PackageManager pm) {
        // Entries are counted, not deduplicated, so a repeated name would count twice.
        int count = 0;
        for (int i = 0; i < packageNames.length; i++) {
            // An entry is counted as present whenever DeviceInfo.getPackageInfo returns non-null.
            if (DeviceInfo.getPackageInfo(pm, packageNames[i]) != null) {
                count++;
            }
        }

        // The threshold is 3 of the 5 listed names. One or two matches alone return false.
        return count >= 3;
    }
}
