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
        // The decoded separator goes between the time and the token, so the time comes first in
        // the output.
        return this.time + decode("0542", 86) + this.token;
    }

    // Hex-decodes the input and undoes a chained XOR over its bytes.
    private static String decode(String input, int param) {
        try {
            int length = input.length() / 2;
            char[] chars = input.toCharArray();
            byte[] bytes = new byte[length];
            String str = "0123456789abcdef";
            for (int i = 0; i < length; i++) {
                bytes[i] = (byte) ((byte) ((str.indexOf(chars[i * 2]) << 4) | str.indexOf(chars[(i * 2) + 1])));
            }
            // Each byte after the first depends on the previous decoded byte, so the string can
            // only be decoded in order.
            bytes[0] = (byte) (bytes[0] ^ 33);
            byte dec = bytes[0];
            for (int i2 = 1; i2 < length; i2++) {
                bytes[i2] = (byte) (66 ^ (dec ^ bytes[i2]));
                dec = bytes[i2];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Failures give an empty string, and toString then shows the time and token joined
            // directly.
            return "";
        }
    }
}
