package cn.zenbedex.android.cache;

import android.os.Build;

/**
 * 模拟器相关检测
 */
public final class EmulatorCheck {

    private static String decode(String hex, int seed) {
        try {
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (("0123456789abcdef".indexOf(chars[2 * i]) << 4) | "0123456789abcdef".indexOf(chars[(2 * i) + 1]));
            }
            // Seed 19 gives key 29. Changing a seed changes every byte after the first, so each
            // literal is tied to its own seed.
            int key = seed ^ 14;
            bytes[0] = (byte) (bytes[0] ^ 0x65);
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
     * 模拟器检测
     *
     * <ul>
     *     <li>检测{@link Build#PRODUCT}是否等于特定值</li>
     *     <li>检测{@link Build#DEVICE}是否等于特定值</li>
     * </ul>
     *
     * @return true {@code 是模拟器} false {@code 不是模拟器}
     */
    public static boolean isEmulator() {
        String product = Build.PRODUCT;
        String device = Build.DEVICE;
        // The decoded literal is the receiver, so a null Build.PRODUCT or Build.DEVICE gives false
        // instead of an NPE. A match on either field alone is enough.
        if (decode("0d141519112321121e070c09011005", 19).equals(product)) {
            return true;
        } else if (decode("0d23222e2614162529303b3e362732", 36).equals(device)) {
            return true;
        }

        return false;
    }
}
