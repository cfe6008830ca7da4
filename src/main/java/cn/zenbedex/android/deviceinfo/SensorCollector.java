package cn.zenbedex.android.deviceinfo;

import android.hardware.SensorManager;

import java.util.List;

/**
 * Wraps sensor queries and sensor listener registration on the wrapped class.
 */
public class SensorCollector extends ReflectiveCollector {
	public SensorCollector(Class cls) {
		super(cls);
	}

	/**
	 * Never returns null: a decoded fallback string replaces a failed or null result.
	 */
	public final String getSensorInfo() {
		String value = (String) invoke(decode("714a", 32));
		if (value == null) {
			value = decode("445e", 106);
		}
		return value;
	}

	/**
	 * Falls back to a decoded default when the call fails or returns null.
	 */
	public final String getSensorDetails() {
		String value = (String) invoke(decode("7147", 47));
		if (value == null) {
			value = decode("4451", 101);
		}
		return value;
	}

	/**
	 * Any failure is swallowed, so the caller cannot tell whether registration happened.
	 */
	public final void register(SensorManager sensorManager) {
		invoke(decode("7105", 105), new Object[] { sensorManager });
	}

	/**
	 * Falls back to a decoded default instead of returning null.
	 */
	public final String getVendor() {
		String value = (String) invoke(decode("7112", 123));
		if (value == null) {
			value = decode("4473", 71);
		}
		return value;
	}

	/**
	 * Falls back to a decoded default instead of returning null.
	 */
	public final String getVersion() {
		String value = (String) invoke(decode("7164", 10));
		if (value == null) {
			value = decode("4406", 50);
		}
		return value;
	}

	/**
	 * Failures are swallowed just as in register.
	 */
	public final void unregister(SensorManager sensorManager) {
		invoke(decode("7149", 36), new Object[] { sensorManager });
	}

	/**
	 * Falls back to a decoded default instead of returning null.
	 */
	public final String getPower() {
		String value = (String) invoke(decode("7120", 79));
		if (value == null) {
			value = decode("4433", 7);
		}
		return value;
	}

	/**
	 * May return null; unlike the string getters, it has no fallback.
	 */
	public final List getSensors(SensorManager sensorManager) {
		return (List) invoke(decode("7161", 10), new Object[] { sensorManager });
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

			// Key and mask are specific to this class; strings from other collectors will not
			// decode here.
			byte byteKey = (byte)(salt ^ 0x32);
			cmdBytes[0] = ((byte)(cmdBytes[0] ^ 0x1F));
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
