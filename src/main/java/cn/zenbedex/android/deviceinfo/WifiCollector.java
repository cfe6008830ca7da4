package cn.zenbedex.android.deviceinfo;

import android.net.wifi.WifiInfo;

import cn.zenbedex.android.core.Config;

/**
 * Gives typed access to a Wi-Fi property lookup on the wrapped class.
 */
public class WifiCollector extends ReflectiveCollector {
	static {
		// result is not used
		decode("76377a60213b33392b217a7535302c273c3770632435353a3d32337bf65a1bc93a3a3a3a3a3a885a09db885a1b7b5a1b7b5a09695a09695a1bc9885a09db3a885a1b7b5a09d4322b",
				79);
	}

	public WifiCollector(Class cls) {
		// The decoded values below are computed and thrown away.
		super(cls);
		// results are not used
		decode("660119504c08191916111e1f", 99);
		decode("7659140e4f555d57454f141b5b5e424952591e0d4a5b5b54535c5d15983475a7545454545454e63467b5e63475153475153467073467073475a7e63467b554e63475153467ba5c45",
				33);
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
