/*
 * Holds the SDK's settings as public static fields that any code may read or overwrite at run
 * time, with no locking. Fields copied from Constants start as null, because every Constants value
 * is null. appKey and appSecret also start as null, and the rest start from literals. keyPrefix is
 * the only field computed at class load, through the private decode helper.
 */
package cn.zenbedex.android.core;

/**
 * SDK 配置管理
 */
public final class Config {
  public static String hostUrl    = Constants.HOST_URL;
  public static String mainHost = Constants.MAIN_HOST;
  /**
   * Worked out once at class load. If decoding throws, decode prints the trace and the field
   * becomes an empty string rather than failing class initialisation.
   */
  public static String keyPrefix    = decode("3f594b59", 68);
  public static String secretSalt   = Constants.SECRET_SALT;
  public static String tricPrefs    = Constants.STORE_NAME;
  public static String pname = Constants.LOG_TAG;
  public static String appKey     = null;
  public static String appSecret    = null;
  public static boolean uploadEnabled    = true;
  public static boolean collectEnabled    = true;
  public static boolean netEnabled    = true;
  public static boolean debugMode    = false;
  public static boolean autoStart    = true;
  public static boolean enableDebug      = true;
  public static boolean isTest    = false;
  public static int maxCacheSize = Integer.MAX_VALUE;
  public static boolean isCollecting = true;
  public static boolean isFirstRun   = false;
  public static int timeoutMillis   = 1000;
  public static int connectTimeout = 15000;
  public static String userToken = "";
  public static String deviceToken = "";
  public static boolean enableLog = true;
  public static boolean isBackground = false;
  public static int retryCount = 0;
  public static String cacheDir = Constants.CACHE_DIR;
  public static boolean isReady = false;
  public static String appName = "";
  public static String channel = "";
  public static String extraInfo = "";
  /**
   * Plain options, set by DeviceInfoCollector's configure from TDOption.
   */
  public static String partnerCode = "";
  public static String MODE = "";
  public static String platform = "";
  public static String environment = "";
  public static int waitTime = 0;
  /**
   * Starts at 5 * 1024 = 5120.
   */
  public static int blackBoxMaxSize = 5 * 1024;
  public static String domain = "";
  public static String country = "";
  public static String customProcessName = "";
  public static String enterpriseUrl = "";
  public static String customFilePath = "";
  public static String apkSignedSHA256 = "";
  public static String applicationIdSHA256 = "";
  public static int collectLevel = 0;
  public static String customMessage = "";
  public static boolean maskFlag01 = false;
  public static boolean maskFlag02 = false;
  public static boolean maskFlag08 = false;
  public static boolean maskFlag10 = false;
  public static boolean maskFlag20 = false;
  public static boolean maskFlag40 = false;
  public static boolean maskFlag100 = false;
  public static boolean maskFlag200 = false;
  public static boolean maskFlag800 = false;
  public static boolean maskFlag1000 = false;
  public static boolean maskFlag2000 = false;
  public static boolean maskFlag4000 = false;
  public static boolean sensorEnabled = true;
  public static boolean activityEnabled = true;
  public static boolean enableWifi = true;
  public static boolean legacy = false;
  public static boolean offlineMode = false;
  public static boolean bypassSession = false;
  public static boolean ENABLE_EXTENDED = true;
  public static boolean ENABLE_SERVICE = true;
  public static String version = "";
  /**
   * Turns a hex string into UTF-8 text by undoing a chained XOR. An empty string makes b[0] throw,
   * which is caught and gives an empty result.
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
        // Each nibble is the digit's index in the lowercase digit string, so 'a' to 'f' map to 10
        // to 15; only lowercase digits are looked up.
        b[i] = (byte) (("0123456789abcdef".indexOf(chars[pos]) << 4) | "0123456789abcdef".indexOf(chars[pos +
            1]));
      }
      // 首字节与固定值异或，其后每字节与前一字节及固定值异或
      b[0] = (byte) (b[0] ^ 76);
      byte previous = b[0];
      // Each later byte is XORed with the already decoded previous byte and 75, so bytes must be
      // decoded left to right. For example, bytes 4c 4b give 0x4c ^ 76 = 0, then 0 ^ 0x4b ^ 75 =
      // 0.
      for (int i = 1; i < len; i++) {
        b[i] = (byte) (previous ^ b[i] ^ 75);
        previous = b[i];
      }
      return new String(b, "UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }
}
