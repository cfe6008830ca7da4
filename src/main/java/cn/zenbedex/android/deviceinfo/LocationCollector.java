package cn.zenbedex.android.deviceinfo;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.core.Config;

/**
 * Gives typed access to location and Wi-Fi scan lookups on the wrapped class.
 */
public class LocationCollector extends ReflectiveCollector {
	public LocationCollector(Class cls) {
		super(cls);
	}

	/**
	 * Passes Config.collectEnabled and the fixed value 53 as trailing arguments; returns null on failure.
	 */
	public final String getLocation(Context context, LocationManager locationManager) {
		return (String) invoke(decode("253b", 46), new Object[] { context, locationManager, Boolean.valueOf(Config.collectEnabled), Integer.valueOf(53)});
	}

	/**
	 * Returns null when the call fails.
	 */
	public final String getWifiLocation(WifiInfo wifiInfo) {
		return (String) invoke(decode("252a", 61), new Object[] { wifiInfo });
	}

	/**
	 * Returns null when the call fails.
	 */
	public final String getWifiScan(WifiManager wifiManager) {
		return (String) invoke(decode("2507", 22), new Object[] { wifiManager });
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

			// Key and mask are specific to this class and do not match the other decode copies.
			byte byteKey = (byte)(salt ^ 0x4B);
			cmdBytes[0] = ((byte)(cmdBytes[0] ^ 0x4B));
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
