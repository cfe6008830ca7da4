package cn.zenbedex.android.deviceinfo;

import java.lang.reflect.Method;

/**
 * Base for collectors that reach methods on a class by reflection, by name, without static links
 * to it.
 */
public abstract class ReflectiveCollector implements InfoCollector {
	
	private Class clazz;
	private Method[] cachedMethods;

	/**
	 * The type must not be null; its declared methods are read once here and kept for name
	 * lookups.
	 */
	public ReflectiveCollector(Class type) {
		if (type == null) {
			throw new NullPointerException(decode(
					"1d4d5c1402465e1a175653535450777e5c43510212535e51504a051356141f4a4851", 109));
		}
		this.clazz = type;
		this.cachedMethods = type.getDeclaredMethods();
	}

	/**
	 * Calls the declared method with this exact name and parameter list; returns null if it is
	 * missing or the call fails.
	 */
	protected final Object invokeDeclared(String methodName, Class[] types, Object... args) {
		try {
			Method method = this.clazz.getDeclaredMethod(methodName, types);
			method.setAccessible(true);
			// The class object is passed as the receiver, so only static methods can work here.
			return method.invoke(this.clazz, args);
		} catch (Throwable ignored) {
		}
		return null;
	}

	// Calls the first declared method with the given name; null if none exists or the call fails.
	public final Object invoke(String methodName, Object... args) {
		try
		{
			// Reloads the method list if it was cleared; the constructor normally fills it.
			if (this.cachedMethods == null) {
				this.cachedMethods = this.clazz.getDeclaredMethods();
			}
			Method[] allMethods = this.cachedMethods;
			int total = allMethods.length;
			// Takes the first name match only; overloads with the same name are never tried in
			// turn, so a mismatched argument list yields null.
			for (int i = 0; i < total; i++)
			{
				Method method = allMethods[i];
				if (method.getName().equals(methodName))
				{
					method.setAccessible(true);
					// Static methods only: the class object stands in for the receiver.
					return method.invoke(this.clazz, args);
				}
			}
		} catch (Throwable ignored) {
		}
		return null;
	}

	@Override
	public final void collect() {
		// Runs the method whose name is given by the encoded string; any failure is swallowed by
		// invoke.
		invoke(decode("07237d7c", 64));
	}
	
	// Hex-decodes the value and unmasks it with a chained XOR.
	private static String decode(String value, int salt) {
		// Each pair of hex digits makes one byte, so an odd trailing digit is ignored.
		try
		{
			int len = value.length() / 2;
			char[] cmdData = value.toCharArray();
			byte[] cmdBytes = new byte[len];

			for (int i = 0; i < len; i++)
			{
				cmdBytes[i] = ((byte)("0123456789abcdef".indexOf(cmdData[(i << 1)]) << 4 | "0123456789abcdef".indexOf(cmdData[((i << 1) + 1)])));
			}

			byte byteKey = (byte)(salt ^ 0x3C);
			cmdBytes[0] = ((byte)(cmdBytes[0] ^ 0x69));
			// Each byte is unmasked with the byte before it, already unmasked, so bytes must be
			// processed in order.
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
		// Returned when decoding throws, for example on an empty value, where the first byte does
		// not exist.
		return "";
	}
}
