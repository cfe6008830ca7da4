/*
 * Builds a text signature for a reflected method from its declaring class name, a separator, its
 * name, an opening delimiter, each generic parameter type followed by a separator, and a closing
 * delimiter. The separators and delimiters come from the private decode helper, each from a single
 * hex byte.
 */
package cn.zenbedex.android.cache;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

public final class MethodDescriber {

    // Decodes a hex string that was obfuscated with a chained XOR.
    private static String decode(String data, int seed) {
        // Same hex parsing and chained unmasking as the other helpers, with its own first-byte
        // constant and a mask built from seed.
        try {
            int length = data.length() / 2;
            char[] chars = data.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i << 1;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            byte mask = (byte) (seed ^ 0x52);
            bytes[0] ^= 9;
            byte previous = bytes[0];
            for (int i = 1; i < length; i++) {
                bytes[i] = (byte) (previous ^ bytes[i] ^ mask);
                previous = bytes[i];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String describe(Method method) {
        StringBuilder sb = new StringBuilder();
        // Generic parameter types keep type arguments, and for a plain class toString adds a
        // leading class or interface word.
        Type[] types = method.getGenericParameterTypes();
        sb.append(method.getDeclaringClass().getName());
        sb.append(decode("27", 34));
        sb.append(method.getName());
        sb.append(decode("21", 29));
        for (Type type : types) {
            sb.append(type.toString());
            sb.append(decode("25", 75));
        }
        // drop the trailing separator after the last parameter
        if (types.length > 0 && sb.toString().length() > 0) {
            // Removes exactly one character, which relies on the separator being one character.
            // With no parameters nothing is removed, and the closing delimiter follows the opening
            // one.
            sb.delete(sb.length() - 1, sb.length());
        }
        sb.append(decode("20", 15));
        return sb.toString();
    }
}
