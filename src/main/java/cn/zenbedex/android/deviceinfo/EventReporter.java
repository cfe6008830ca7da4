package cn.zenbedex.android.deviceinfo;

import android.content.Context;

/**
 * Sends events and messages through methods on the wrapped class.
 */
public class EventReporter extends ReflectiveCollector {
	static {
		// result is not used
		decode("644c011b5a404842505a010e4e4b575c474c0b0d56534a54162d76534a54", 67);
	}

	public EventReporter(Class cls) {
		// The decoded values below are computed and thrown away.
		super(cls);
		// results are not used
		decode("74425a130c455342475e40", 87);
		decode("642e637938222a203238636c2c29353e252e696f34312836744f14312836", 33);
	}

	/**
	 * The int parameter is ignored; 1 is always passed in its place.
	 */
	public final void report(Context context, int i, String str, String str2) {
		invoke(decode("6e4d4d57697457566c655f575559", 72), new Object[] { context, Integer.valueOf(1), str, str2 });
	}

	/**
	 * Failures are swallowed, so a lost message cannot be detected here.
	 */
	public final void reportMessage(String str) {
		invoke(decode("742a2d0b0a3a3b273e191b203b", 62), new Object[] { str });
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
