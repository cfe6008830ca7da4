package cn.zenbedex.android.deviceinfo;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Map;

/**
 * Gives typed access to device identifier and cell data lookups on the wrapped class.
 */
public class TelephonyCollector extends ReflectiveCollector {
	static {
		// result is not used
		decode("34327f65243e363c2e247f703035292239327563283b3a2b27383e3474f35f1ecc3f3f3f3f3f3f8d5f0cde8d5f1e7e5f1e7e5f0c6c5f0c6c5f1ecc8d5f0cde3f8d5f1e7e5f0cd1323d",
				77);
	}

	public TelephonyCollector(Class cls) {
		// The decoded values below are computed and thrown away.
		super(cls);
		// results are not used
		decode("24332b627b332021303c23252f", 86);
		decode("340e435918020a001218434c0c09151e050e495f140706171b04020848cf6322f0030303030303b16330e2b16322426322426330506330506322f0b16330e203b16322426330ed0e01",
				113);
	}

	/**
	 * Returns null when the call fails or the method is missing.
	 */
	public final String getDeviceId(Context context) {
		return (String) invoke(decode("392b", 6), new Object[] { context });
	}

	/**
	 * The middle argument is always null; the target must accept three arguments in this order.
	 */
	public final Map getCellInfo(Context context, TelephonyManager telephonyManager) {
		return (Map) invoke(decode("3941", 109), new Object[] { context, null, telephonyManager });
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

			// Key and mask are specific to this class.
			byte byteKey = (byte)(salt ^ 0x72);
			cmdBytes[0] = ((byte)(cmdBytes[0] ^ 0x57));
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
