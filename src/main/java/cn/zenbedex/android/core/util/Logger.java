/*
 * Writes lines to the Android log. logInfo and logError take their tags from the private decode
 * helper on each call, debug uses the class's simple name, and init does nothing.
 */
package cn.zenbedex.android.core.util;

import android.util.Log;

/**
 * 日志相关工具类
 */
@SuppressWarnings("unused")
public final class Logger {
  /**
   * Uses the same chained XOR as the other helpers, here with the first byte XORed with 0x39 and a
   * mask of key ^ 0x73; key 41 gives 0x29 ^ 0x73 = 0x5A.
   */
  private static String decode(String hex, int key) {
    try {
      // 十六进制串对应的字节数
      int len = hex.length() / 2;
      char[] chars = hex.toCharArray();
      byte[] b = new byte[len];
      // 转字节数组
      for (int i = 0; i < len; i++) {
        int pos = i << 1;
        b[i] = (byte) (("0123456789abcdef".indexOf(chars[pos]) << 4) | "0123456789abcdef".indexOf(chars[pos +
            1]));
      }
      // 首字节与固定值异或，其后每字节与前一字节及由 key 得出的值异或
      byte mask = (byte) (key ^ 0x73);
      b[0] = (byte) (b[0] ^ 0x39);
      byte previous = b[0];
      for (int i = 1; i < len; i++) {
        b[i] = (byte) (previous ^ b[i] ^ mask);
        previous = b[i];
      }
      return new String(b, "UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }

  public static void logInfo(String msg) {
    Log.i(decode("6d4a414f514d4d", 41), msg);
  }

  public static void logError(String msg) {
    Log.e(decode("6d414a445a4646", 34), msg);
  }
  /**
   * Debug-level line, tagged with this class's name.
   */
  public static void debug(String msg) {
    Log.d(Logger.class.getSimpleName(), msg);
  }

  public static void init() {
  }
}
