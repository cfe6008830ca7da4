package cn.zenbedex.mobrisk.support;

import android.util.Log;

public class DebugLogger {

        /**
         * Logging is off by default. Only the two tag-logging methods check this flag.
         */
        public static boolean enabled=false;

        public static void log(String text) {
            if (enabled) {
                Log.d(decode("1d717a73436c515a7b79",51), text);
            }
        }

        public static void logError(String text) {
            if (enabled) {
                Log.w(decode("1d000b02321d202b0a08",66), text);
            }
        }

    // Decodes a hex string whose bytes are chained with an XOR key
    private static String decode(String data, int key) {
        try {
            // An odd trailing hex character is ignored. Upper-case or non-hex characters give -1
            // from indexOf and yield wrong bytes without any error.
            int len = data.length() / 2;
            char[] sChars = data.toCharArray();
            byte[] sBytes = new byte[len];
            for (int i = 0; i < len; i++) {
                sBytes[i] = (byte) (("0123456789abcdef".indexOf(sChars[2 * i]) << 4)
                        | "0123456789abcdef".indexOf(sChars[2 * i + 1]));
            }
            // The key byte is the second argument XOR 0x52. Each encoded string is paired with its
            // own argument, so changing one without the other garbles the output.
            byte k = (byte) (key ^ 0x52);
            byte temp = sBytes[0];
            // The first byte is XORed with 0x49 only and does not use the key.
            byte tk = (byte) (0x49 ^ temp);
            sBytes[0] = tk;
            byte kk = tk;
            for (int i = 1; i < len; i++) {
                temp = sBytes[i];
                // Each later byte is XORed with the key and with the byte decoded just before it.
                // Bytes must be decoded in order, and one wrong byte corrupts every byte after it.
                tk = (byte) (temp ^ k ^ kk);
                kk = tk;
                sBytes[i] = tk;
            }
            return new String(sBytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // An empty input fails on sBytes[0] and ends here with "".
            return "";
        }
    }

    /**
     * Unlike the methods above, this logs even when the flag is false.
     */
    public static void logAlways(String text) {
        Log.d(decode("1d717a73436c515a7b79",51), text);
    }
}
