/*
 * Groups static helpers. digestText calls digestHex, which hashes the string's bytes through
 * digestBytes, and toHexString renders the result as uppercase hex. The charset and algorithm
 * names come from the private decode on each call, and failures yield an empty string instead of
 * an exception. setContext stores one application context that getContext hands out;
 * PreferencesHelper.putFlag reads it, so setContext must run first. Instances only carry three
 * lists given to the constructor.
 */
package cn.zenbedex.android.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.system.Os;
import android.text.TextUtils;

import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.Closeable;
import java.security.MessageDigest;
import java.util.List;

/**
 * 加密和校验相关工具类
 */
@SuppressWarnings({"rawtypes", "unused", "WeakerAccess"})
public class CryptoUtils {
  /**
   * 关闭
   *
   * @param closeable 流
   */
  public static void closeQuietly(Closeable closeable) {
    try {
      if (closeable != null) {
        closeable.close();
      }
    } catch (Exception e) {
    }
  }

  /**
   * 取摘要值的前32位
   *
   * @param data 输入字符串
   * @return 32位摘要字符串
   */
  public static String digestText(String data) {
    // An empty digest passes through unchanged; otherwise only the first 32 hex characters, that
    // is 16 bytes, are kept.
    String digest = digestHex(data);
    if (!TextUtils.isEmpty(digest)) {
      digest = digest.substring(0, 32);
    }
    return digest;
  }

  /**
   * 计算字符串的摘要
   *
   * @param data 输入字符串
   * @return 十六进制摘要字符串
   */
  public static String digestHex(String data) {
    String md = "";
    try {
      md = digestBytes(data.getBytes(decode("507c6f1668", 93)));
    } catch (Exception e) {
    }
    return md;
  }

  /**
   * 计算字节数组的摘要
   *
   * @param data 待计算字节数组
   * @return 十六进制摘要结果
   */
  public static String digestBytes(byte[] data) {
    String digest = "";
    try {
      // An unknown algorithm name throws NoSuchAlgorithmException, which is caught here, so the
      // result is empty.
      MessageDigest messageDigest = MessageDigest.getInstance(decode("567f6d087b6367", 68));
      messageDigest.update(data);

      digest = toHexString(messageDigest.digest());
    } catch (Exception e) {
    }
    return digest;
  }

  /**
   * 将字节数组转换成16进制的字符串。
   *
   * @param b 字节数组
   * @return 转换后的16进制字符串
   */
  public static String toHexString(byte[] b) {
    if (b == null) {
      return "";
    }
    StringBuffer sb = new StringBuffer();
    // Masking with 0xFF gives 0 to 255, so byte -1 becomes ff and then FF, while 0x0A becomes a,
    // padded to 0A.
    for (int i = 0; i < b.length; i++) {
      // 取无符号值
      String hex = Integer.toHexString(b[i] & 0xFF);
      if (hex.length() == 1) {
        hex = '0' + hex;
      }
      sb.append(hex.toUpperCase());
    }
    return sb.toString();
  }

  /**
   * Hex of the text's UTF-8 bytes.
   */
  public static String encode(String text) {
    try {
      return toHexString(text.getBytes("UTF-8"));
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * A file-name safe digest of the text, the same for the same text.
   */
  public static String encrypt(String text) {
    return digestText(text);
  }

  /**
   * 把十六进制字符串转换为字节数组
   */
  public static byte[] hexToBytes(String hexString) {
    // Empty input gives null, and null input throws. An odd last digit is dropped, and a non-hex
    // digit throws NumberFormatException. Both letter cases parse: 0aFF gives 0x0A and (byte) 255,
    // which is -1.
    if (hexString.length() <= 0) {
      return null;
    }

    int len = hexString.length() / 2;
    byte[] bb = new byte[len];

    for (int i = 0; i < len; i++) {
      int value = (Integer.parseInt(hexString.substring(i * 2, i * 2 + 1), 16) << 4)
              + Integer.parseInt(hexString.substring(i * 2 + 1, i * 2 + 2), 16);

      bb[i] = (byte) value;
    }
    return bb;
  }

  // The first byte is XORed with 5, and later ones with key ^ 0x20 plus the previous decoded byte;
  // key 68 gives mask 0x44 ^ 0x20 = 0x64. Empty input throws at b[0], which is caught and gives an
  // empty string.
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
      byte mask = (byte) (key ^ 0x20);
      b[0] = (byte) (b[0] ^ 5);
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
  private static Context appContext;

  /**
   * 判断该app是不是debug模式
   *
   * @param context Context
   * @return 是否是测试版本
   */
  public static boolean isDebuggable(Context context) {
    // Returns false when context or its ApplicationInfo is null; otherwise returns true only if
    // FLAG_DEBUGGABLE is set.
    boolean debuggable = false;
    if (context != null && context.getApplicationInfo() != null) {
      debuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }
    return debuggable;
  }

  /**
   * 获得应用程序的唯一id
   * @return  应用程序uid
   */
  public static String getUid() {
    // The native call's result is tried first and unboxed to int. If it is null, Os.getuid is used
    // on Lollipop and later, otherwise -1. A -1 from any source yields null.
    Object nativeUid = HelperJNI.K₭₭₭kKk₭k(0x42,  null);
    int uid;
    if (nativeUid != null) {
      uid = (int) nativeUid;
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      uid = Os.getuid();
    } else {
      uid = -1;
    }
    if (uid == -1) {
      return  null;
    } else {
    return String.valueOf(uid);
    }
  }
  private final List firstList;
  private final List secondList;
  private final List thirdList;

  public CryptoUtils(List firstList, List secondList, List thirdList) {
    this.firstList = firstList;
    this.secondList = secondList;
    this.thirdList = thirdList;
  }

  public List getFirstList() {
    return firstList;
  }

  public List getSecondList() {
    return secondList;
  }

  public List getThirdList() {
    return thirdList;
  }

  public static Context getContext() {
    return appContext;
  }

  public static void setContext(Context ctx) {
    // Only the first non-null context is kept, and what is stored is its application context, so
    // later calls change nothing.
    if (ctx != null && appContext == null) {
      appContext = ctx.getApplicationContext();
    }
  }
}
