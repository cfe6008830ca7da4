package cn.zenbedex.android.deviceinfo;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Map;

/**
 * Gives typed access to device identifier and cell data lookups on the wrapped class.
 */
public class TelephonyCollector extends ReflectiveCollector {
	public TelephonyCollector(Class cls) {
		super(cls);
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
