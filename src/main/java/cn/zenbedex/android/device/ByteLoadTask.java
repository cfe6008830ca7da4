/*
 * Runnable that hands its byte payload to RiskManager.sendData for its manager. If sending throws,
 * it sets the manager's status to a decoded string and logs the exception under LOAD_ERROR instead
 * of letting it escape run.
 */
package cn.zenbedex.android.device;

import cn.zenbedex.android.shell.common.DeviceInfo;

final class ByteLoadTask implements Runnable {
    private byte[] data;
    private RiskManager manager;

    ByteLoadTask(RiskManager manager, byte[] data) {
        this.manager = manager;
        this.data = data;
    }

    // Decodes an obfuscated hex string; the key argument is not used by this variant
    private static String decode(String encoded, int key) {
        try {
            char[] chars = encoded.toCharArray();
            int length = encoded.length() / 2;
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                // Two hex characters make one byte, high digit first: the pair "7f" gives (7 << 4)
                // | 15 = 127.
                bytes[i] = (byte) ((("0123456789abcdef".indexOf(chars[i << 1]) << 4) | "0123456789abcdef".indexOf(chars[(i << 1) + 1])) & 255);
            }
            byte previous = (byte) (bytes[0] ^ 100);
            bytes[0] = previous;
            for (int i = 1; i < length; i++) {
                // Each byte is XORed with the previous decoded byte and a constant, so decoding
                // must go in order from the first byte.
                previous = (byte) ((bytes[i] ^ previous) ^ 43);
                bytes[i] = previous;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final void run() {
        try {
            RiskManager.sendData(this.manager, this.data);
        } catch (Exception e) {
            this.manager.status = decode("022c232e222a", 107);
            DeviceInfo.log(DeviceInfo.Tag.LOAD_ERROR, e.toString());
        }
    }
}
