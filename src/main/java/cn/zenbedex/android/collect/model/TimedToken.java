/*
 * Pairs a token string with a long time and prints them as time, then a decoded separator, then
 * token.
 */
package cn.zenbedex.android.collect.model;

public final class TimedToken {
    private String token;
    private long time;

    public TimedToken(String token, long time) {
        this.token = token;
        this.time = time;
    }

    public final String getToken() {
        return this.token;
    }

    public final long getTime() {
        return this.time;
    }

    @Override
    public final String toString() {
        // String concatenation prints a null token as "null" rather than throwing.
        return this.time + decode("0542", 86) + this.token;
    }

    // Hex-decodes the input and undoes a chained XOR over its bytes.
    private static String decode(String hex, int seed) {
        try {
            // With odd-length input the last hex digit is dropped; empty input fails at bytes[0]
            // and falls to the catch, which returns an empty string.
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];
            String hexDigits = "0123456789abcdef";
            for (int i = 0; i < length; i++) {
                bytes[i] = (byte) ((hexDigits.indexOf(chars[i * 2]) << 4) | hexDigits.indexOf(chars[(i * 2) + 1]));
            }
            // Only the first byte is XORed with 33 alone; each later byte is XORed with 66 and
            // with the byte decoded just before it, so decoding must run left to right.
            bytes[0] = (byte) (bytes[0] ^ 33);
            byte previous = bytes[0];
            for (int i = 1; i < length; i++) {
                bytes[i] = (byte) (66 ^ (previous ^ bytes[i]));
                previous = bytes[i];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
