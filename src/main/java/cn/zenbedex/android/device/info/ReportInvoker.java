package cn.zenbedex.android.device.info;

import cn.zenbedex.android.cache.FileUtils;
import cn.zenbedex.android.shell.inter.InvokeHandler;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Handler that copies the given strings into a list and passes them to FileUtils.findMatchingLines
 * with two decoded constants.
 */
final class ReportInvoker implements InvokeHandler{

	private String[] values;

	@Override
	public Object invoke() {
		ArrayList<String> list = new ArrayList<>();
		// A null values array throws here, since addAll iterates it.
		Collections.addAll(list, values);
		return FileUtils.findMatchingLines(decode("21653827367676293f263d3233", 24), list, decode("34", 57));
	}

	ReportInvoker(String[] values) {
		this.values = values;
	}

	// Hex-decodes the input, then undoes a chained XOR derived from the key.
	private static String decode(String str, int key) {
		try {
			int i = str.length() / 2;
			char[] chars = str.toCharArray();
			String hex = "0123456789abcdef";
			byte[] bytes = new byte[i];
			for (int j = 0 ; j < i; j++) {
				bytes[j] = ((byte) ((hex.indexOf(chars[(j << 1)]) << 4) | hex.indexOf(chars[((j << 1) + 1)])));
			}
			int r = key ^ 0x22;
			// The first byte is unmasked on its own; each later byte also XORs with the previous
			// decoded byte.
			bytes[0] = ((byte) (bytes[0] ^ 0xE));
			byte previous = bytes[0];
			for (int i1 = 1; i1 < i; i1++) {
				bytes[i1] = ((byte) (previous ^ bytes[i1] ^ r));
				previous = bytes[i1];
			}
			return new String(bytes, "UTF-8");
		} catch (Exception e) {
			// An empty input throws on bytes[0] and ends here, returning an empty string.
			e.printStackTrace();
		}
		return "";
	}

}
