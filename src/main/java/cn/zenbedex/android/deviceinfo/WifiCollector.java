package cn.zenbedex.android.deviceinfo;

import android.net.wifi.WifiInfo;

import cn.zenbedex.android.core.Config;

/**
 * Gives typed access to a Wi-Fi property lookup on the wrapped class.
 */
public class WifiCollector extends ReflectiveCollector {
	public WifiCollector(Class cls) {
		super(cls);
	}

	/**
	 * Passes the current Config.collectEnabled flag as a third argument; returns null on failure.
	 */
	public final String getWifiProperty(WifiInfo wifiInfo, String key) {
		return (String) invoke(decode("7b51", 122), new Object[] { wifiInfo, key, Boolean.valueOf(Config.collectEnabled) });
	}

	// Hex-decodes the value and unmasks it with a chained XOR.
	private static String decode(String value, int salt) {
		try
		{
			int len = value.length() / 2;
			char[] cmdData = value.toCharArray();
			byte[] cmdBytes = new byte[len];

			for (int i = 0; i < len; i++)
			{
				cmdBytes[i] = ((byte)("0123456789abcdef".indexOf(cmdData[(i << 1)]) << 4 | "0123456789abcdef".indexOf(cmdData[((i << 1) + 1)])));
			}

			// Key and first-byte mask are specific to this class and do not match the other decode
			// copies.
			byte byteKey = (byte)(salt ^ 0x75);
			cmdBytes[0] = ((byte)(cmdBytes[0] ^ 0x15));
			int j = cmdBytes[0];
			for (int k = 1; k < len; k++)
			{
				cmdBytes[k] = ((byte)(j ^ cmdBytes[k] ^ byteKey));
				j = cmdBytes[k];
			}

			return new String(cmdBytes, "UTF-8");
		}
		catch (Exception e) {
			e.printStackTrace(); }
		return "";
	}
}
