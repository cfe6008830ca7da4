package cn.zenbedex.android.device.info;

import cn.zenbedex.android.cache.FileUtils;
import cn.zenbedex.android.shell.inter.InvokeHandler;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 参数列表调用处理器。
 * <p>
 * 将参数列表与两个解码后的字符串一起交给 {@link FileUtils#findMatchingLines} 处理。
 *
 */
final class ArgListInvoker implements InvokeHandler {

    private String[] names;

    ArgListInvoker(String[] names) {
        this.names = names;
    }

    @Override
    public final Object invoke() {
        ArrayList<String> list = new ArrayList<String>();
        Collections.addAll(list, this.names);
        // Both arguments are encoded and are turned back into text only here, at call time. The
        // list is freshly built on each call, so findMatchingLines never receives the names array
        // itself.
        return FileUtils.findMatchingLines(decode("485e031c0d4d4d12041d060908", 30), list, decode("5d", 88));
    }

    /**
     * Reads src as pairs of lowercase hex digits. An odd trailing digit is ignored. Any failure is
     * printed, and the method then returns an empty string.
     */
    private static String decode(String src, int mask) {
        String sTable = "0123456789abcdef";
        String result = "";
        try {
            int len = src.length();
            len /= 2;
            char[] chars = src.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) ((sTable.indexOf(chars[i << 1]) << 4) | sTable.indexOf(chars[(i << 1) + 1]));
            }
            // The mask changes the key for every byte after the first. Each byte is also XORed
            // with the previous decoded byte, so bytes must be decoded strictly in order.
            byte byte1 = (byte) (mask ^ 0x1f);
            bytes[0] = (byte) (bytes[0] ^ 0x67);
            byte t = bytes[0];
            for (int i = 1; i < len; i++) {
                bytes[i] = (byte) (t ^ bytes[i] ^ byte1);
                t = bytes[i];
            }
            result = new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
