/*
 * Holds one process-wide device id, loaded from shared preferences or else from a file in the
 * app's files directory, and saved back to both. getDeviceId caches the first non-empty result in
 * the field, and persistAsync then hands the instance to a background thread. Keys, file names and
 * the thread name pass through decode at each use.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import cn.zenbedex.android.core.util.PreferencesHelper;
import cn.zenbedex.android.cache.FileMigrator;
import cn.zenbedex.android.cache.FileUtils;

public final class DeviceIdManager
{
  private static final DeviceIdManager INSTANCE;
  
  String deviceId = null;
  
  static
  {
    INSTANCE = new DeviceIdManager();
  }
  
  private DeviceIdManager() {}
  
  public static DeviceIdManager getInstance()
  {
    return INSTANCE;
  }
  
  // Decodes a hex string whose bytes are XOR-chained with a key derived from num.
  static String decode(String obf, int num){
    try {
      // Two hex digits make one byte, so a trailing odd digit is dropped; a null input lands in
      // the catch and yields an empty string.
      int sLen = obf.length()/2;
      char[] b = obf.toCharArray();
      byte[] ret = new byte[sLen];
      for (int i = 0; i < sLen; i++) {
        ret[i] = (byte)("0123456789abcdef".indexOf(b[i << 1]) << 4 | "0123456789abcdef".indexOf(b[((i << 1) + 1)]));
      }
      byte k = (byte)(num ^ 0x38);
      ret[0] = (byte)(ret[0] ^ 0x3C);
      byte p = ret[0];
      // Each later byte is XORed with the previous decoded byte and the key, so decoding must run
      // left to right.
      for (int i = 1; i < sLen; i++)
      {
        ret[i] = (byte)(p ^ ret[i] ^ k);
        p = ret[i];
      }
      return new String(ret,"UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }
  
  // Looks up the stored id in preferences first, then in the private file.
  public final String getDeviceId(Context context)
  {
    if (context == null) {
      return null;
    }

    // Migrations run on every call, even when an id is already cached.
    FileMigrator.migrate(context, decode("684f4443535f5b5d535352", 103));
    if (TextUtils.isEmpty(this.deviceId)) {
      String stored = PreferencesHelper.getString(context, FileMigrator.withSuffix(decode("682c2720303c383e303031",4)),
              "");
      // An empty stored value leaves the field null, so the file fallback below still runs.
      this.deviceId = !TextUtils.isEmpty(stored) ? stored : null;
    }

    FileMigrator.migrateFile(
            context,
            new File(context.getFilesDir().getAbsolutePath(), decode("121a504748",120)).getAbsolutePath(),
            decode("6862696e7e7276707e7e7f",74));
    if (TextUtils.isEmpty(this.deviceId))
      this.deviceId = FileUtils.readFileHeader(new File(context.getFilesDir().getAbsolutePath(), 
        FileMigrator.withSuffix(decode("12145e4946",118))));
    return this.deviceId;
  }
  
  static void saveToPreferences(Context context, String deviceId) {
    PreferencesHelper.putString(context, FileMigrator.withSuffix(decode("68262d2a3a3632343a3a3b", 14)), deviceId);
  }
  
  static void saveToFile(Context context, String deviceId) {
    FileUtils.writeFile(new File(context.getFilesDir().getAbsolutePath(),
        FileMigrator.withSuffix(decode("124903141b", 43))), deviceId);
  }
  
  /**
   * Skips the work when no id is cached, so persistence never writes an empty id.
   */
  public final void persistAsync(Context context) {
    if (TextUtils.isEmpty(this.deviceId)) {
      return;
    }
    Thread thread = new Thread(new DeviceIdPersister(this, context));
    thread.setName(decode("484a505852404a0d",105));
    thread.start();
  }
  
  public final void setDeviceId(String deviceId) {
    if (TextUtils.isEmpty(deviceId)) {
      return;
    }
    this.deviceId = deviceId;
  }
}
