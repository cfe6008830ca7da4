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
    // 解码结果未被使用
    decode("1c326b6d38332f", 84);
    decode("3d6c", 28);
    decode("2e393e", 91);
    decode("1c144d4a0b01080f1e5d40094d1a", 114);
    decode("00293531367c20357822273e202a2126357a6f2e343c36242e75753e24", 67);
    decode("003a2622256f33266a2b656d307869373f3b366c662d377d68292c303b202b6d7f61", 80);
    decode("0b454b0a175c5e564d5349534f4809055954474c4e4b5b4e131359", 63);
    decode("2b74", 15);
    decode("00263a3e39732f3a763779712c64752b23272a707a312b617435302c273c3771637d", 76);
    decode("1d02114816", 117);
    decode("00495551561c405509411f1e430b1a444c48451f155e44", 35);
    decode("00213d393e74283d702a2f362837297467263c343e2c267d7d362c", 75);
    decode("0025393d3a702c3975347a722f67762820242973793228", 79);
    decode("003c2024236935206b21686b367e6f31393d306a602b31", 86);
    decode("09676f6b663c367d67", 0);
    decode("00514d494e04584d005a5f4658414b1017564c444e5c560d0d465c", 59);
    decode("001a0602054f13064b11140d13160b0c09495c1d070f05171d46460d17", 112);
    decode("210e090c", 117);
    decode("1c465440", 32);
    decode("1b302230", 84);
    decode("1b0f1d0f", 107);
    decode("006a7672753f63763f60726760712c2c6d777f75676d36367d672d38797c606b707b3d2f31", 0);
    decode("09313428233833", 72);
    decode("007e6266612b77622b7466737465383879636b61737922226973", 20);
    decode("000e1216115b07125b044c4809131b11030952521903", 100);
    decode("0024383c3b712d387e353a2e66622339313b292378783329", 78);
    decode("1c263c343e2c267d7d362c", 75);
    decode("00011d191e54081d471b43560b43520c04000d575d160c", 107);
    decode("4759181d010a111a407b700048150a1e18121e5c530e0b16", 97);
    decode("4731707569627972342638", 9);
    decode("1c174e4b161c", 113);
    decode("004d5155521844510b5744470f0b4a505852404a11115a40", 39);
    decode("00372b2f28623e2b6d2662603d75643a32363b616b203a", 93);
    decode("4608421b4c", 36);
    decode("090e1f21301317", 105);
    decode("5c161111101017", 122);
    decode("3b63", 1);
    decode("3c7a7176666a6e68666667", 28);
    decode("006e7276713b67723b666175642c2869737b71636932327963", 4);
    decode("00293531367c2035692134236b6f2e343c36242e75753e24", 67);
    decode("1c441d0d4959", 34);
    decode("00372b2f28623e2b663c39203e7c71302a22283a306b6b203a", 93);
    decode("185b4a58", 60);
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
        int p = i << 1;
        b[i] = (byte) (("0123456789abcdef".indexOf(chars[p]) << 4) | "0123456789abcdef".indexOf(chars[p +
            1]));
      }
      // 首字节与固定值异或，其后每字节与前一字节及由 key 得出的值异或
      byte mask = (byte) (key ^ 0x76);
      b[0] = (byte) (b[0] ^ 0x68);
      byte p = b[0];
      for (int i = 1; i < len; i++) {
        // Chained: a wrong encoded byte changes its own output and the next one.
        b[i] = (byte) (p ^ b[i] ^ mask);
        p = b[i];
      }
      return new String(b, "UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }
}
