package cn.zenbedex.android.deviceinfo;

import android.content.Context;

/**
 * Sends events and messages through methods on the wrapped class.
 */
public class EventReporter extends ReflectiveCollector {
	public EventReporter(Class cls) {
		super(cls);
	}

	/**
	 * The int parameter is ignored; 1 is always passed in its place.
	 */
	public final void report(Context context, int ignored, String label, String value) {
		invoke(decode("6e4d4d57697457566c655f575559", 72), new Object[] { context, Integer.valueOf(1), label, value });
	}

	/**
	 * Failures are swallowed, so a lost message cannot be detected here.
	 */
	public final void reportMessage(String message) {
		invoke(decode("742a2d0b0a3a3b273e191b203b", 62), new Object[] { message });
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
			byte byteKey = (byte)(salt ^ 0x2);
			cmdBytes[0] = ((byte)(cmdBytes[0] ^ 0x7));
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
