package cn.zenbedex.android.core;

/**
 * 常量定义
 */
public final class Constants {
  public static final String MAIN_HOST;
  public static final String HOST_URL;
  public static final String DEFAULT_TAG;
  public static final String STORE_NAME;
  public static final String SECRET_SALT;
  public static final String LOG_TAG;
  public static final String CACHE_DIR;

  static {
    // Every constant is left null. Readers such as Config therefore get null, not a decoded value.
    MAIN_HOST = null;
    HOST_URL = null;
    DEFAULT_TAG = null;
    STORE_NAME = null;
    SECRET_SALT = null;
    LOG_TAG = null;
    CACHE_DIR = null;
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
      byte mask = (byte) (key ^ 0x76);
      b[0] = (byte) (b[0] ^ 0x68);
      byte previous = b[0];
      for (int i = 1; i < len; i++) {
        // Chained: a wrong encoded byte changes its own output and the next one.
        b[i] = (byte) (previous ^ b[i] ^ mask);
        previous = b[i];
      }
      return new String(b, "UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }
}
