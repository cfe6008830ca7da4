package cn.zenbedex.android.core.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * 简单封装 SharedPreferences
 */
public final class PreferencesHelper {
  @SuppressWarnings("WeakerAccess")
  public static void putString(Context context, String key,
                               String value) {
    // apply() writes asynchronously. A read right after returns the new value from memory, but
    // disk persistence is not guaranteed yet.
    context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key,
            value).apply();
  }

  /**
   * Marks the key as set, in the default file.
   */
  public static void putFlag(String key) {
    putString(CryptoUtils.getContext(), key, "1");
  }

  /**
   * 读取 String 类型数据
   *
   * @param context  Context
   * @param key      键
   * @param defValue 默认返回值
   */
  public static String getString(Context context, String key,
                                 String defValue) {
    return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defValue);
  }

  /**
   * 读取 String 类型数据
   *
   * @param context  Context
   * @param fileName xml 文件名
   * @param key      键
   * @param defValue 默认返回值
   */
  public static String getString(Context context, String fileName,
                                 String key, String defValue) {
    // Reads from an explicitly named file, independent of prefsName.
    return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defValue);
  }
  /**
   * 移除某个键
   *
   * @param context Context
   * @param key     键
   */
  public static void remove(Context context, String key) {
    context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().remove(key).apply();
  }

  public static void setPrefsName(String prefsName) {
    // Null or empty names are ignored, so the default file name stays in effect.
    if (TextUtils.isEmpty(prefsName)) {
      return;
    }
    PreferencesHelper.prefsName = prefsName;
  }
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
      byte mask = (byte) (key ^ 61);
      b[0] = (byte) (b[0] ^ 42);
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
  /**
   * This is the default file name used by every method that does not take a fileName, until
   * setPrefsName replaces it.
   */
  private static String prefsName = decode("4c556c7245574d495f", 99);
}
