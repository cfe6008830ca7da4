// Stand-in for the game SDK's string helpers sdk.internal.main.core.common.util.StringUtil (outside
// game SDK).
package sdk.internal.main.core.common.util;

import java.nio.charset.StandardCharsets;

public class StringUtil {

    /** UTF-8 bytes. */
    public static byte[] getBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** Joins the parts with sep; a null part is written as "null". */
    public static String join(String sep, String[] parts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(sep);
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }
}
