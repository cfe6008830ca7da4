package cn.zenbedex.android.deviceinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Gives typed access to package, app and process details held by the wrapped class.
 */
public class PackageCollector extends ReflectiveCollector {
	public PackageCollector(Class cls) {
		super(cls);
	}

	/**
	 * Returns null if the lookup fails or the method is absent.
	 */
	public final PackageInfo getPackageInfo(PackageManager pm,
			String packageName) {
		return (PackageInfo) invokeDeclared(decode("5823", 21), new Class[] { PackageManager.class, String.class }, new Object[] { pm, packageName });
	}

	/**
	 * Returns null rather than throwing when the call fails.
	 */
	public final String getAppName(Context context) {
		return (String) invokeDeclared(decode("586c", 89), new Class[] { Context.class }, new Object[] { context });
	}

	/**
	 * Needs both a context and an activity manager; returns null on failure.
	 */
	public final String getProcessName(Context context, ActivityManager am) {
		return (String) invokeDeclared(decode("5814", 32), new Class[] { Context.class, ActivityManager.class }, new Object[] { context, am });
	}

	/**
	 * Goes through the name-only lookup, so the first method with that name is called.
	 */
	public final String getBuildInfo() {
		return (String) invoke(decode("5829", 30));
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

			// The salt and mask constants differ per class, so encoded values only decode with
			// their own class's decode.
			byte byteKey = (byte)(salt ^ 0x6B);
			cmdBytes[0] = ((byte)(cmdBytes[0] ^ 0x36));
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
