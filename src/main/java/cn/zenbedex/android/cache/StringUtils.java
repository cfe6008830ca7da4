package cn.zenbedex.android.cache;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public final class StringUtils {

    /**
     * The pattern is built once at class load, from a string decoded by the routine below.
     */
    private static final Pattern PATTERN =
            Pattern.compile(decode("4e660a177e7b0d0878315e797b0d0979112808377b0d0c7c7273284b73285d116462160a177e7b0d0878315e797b0d0979112808377b0d0c7c7273284b73285d1042585e49"));

    /**
     * Reads the input as hex pairs and returns the UTF-8 text. An odd trailing character is
     * dropped. An empty input fails on bytes[0], and the failure is caught, so "" is returned.
     */
    private static String decode(String hex) {
        try {
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) ((("0123456789abcdef".indexOf(chars[2 * i]) << 4) | "0123456789abcdef".indexOf(chars[(2 * i) + 1])));
            }
            int key = 16;
            // Only the first byte is XORed with the key alone.
            bytes[0] = (byte) (bytes[0] ^ key);
            byte previous = bytes[0];
            for (int i = 1; i < bytes.length; i++) {
                // Each later byte also folds in the previous decoded byte, so the bytes must be
                // decoded strictly in order.
                bytes[i] = (byte) (previous ^ bytes[i] ^ key);
                previous = bytes[i];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * 采用{@link String#indexOf(String)} API实现字符串分隔
     *
     * <ul>
     *     <li>如果 {@code text} 为null或者长度为0则直接返回空列表</li>
     *     <li>如果 {@code separator} 为null或者长度为0则返回只包含 {@code text} 的列表</li>
     *     <li>如果 {@code text} 和 {@code separator} 相等：舍弃separator，直接返回空列表</li>
     *     <li>迭代：按照找到的位置分割并舍弃separator</li>
     *     <li>分割完毕：迭代完成后如果 {@code text} 不为空白串则加入列表并返回</li>
     * </ul>
     *
     * @param text 原始字符串
     * @param separator 分隔符
     * @return 拆分后的列表
     */
    public static List<String> split(String text, String separator) {
        List<String> list = new ArrayList<>();
        // Null or empty input gives an empty, mutable list rather than null.
        if (text == null || text.length() == 0) {
            return list;
        } else if (separator == null || separator.length() == 0) {
            list.add(text);
            return list;
        } else if (text.equals(separator)) {
            return list;
        }
        // Each pass cuts off one piece plus its separator. The loop ends once no separator is
        // left. For example, "a,,b" split on "," gives [a, b].
        while (true) {
            int index = text.indexOf(separator);
            if (index == -1) {
                // 未找到分隔符，非空白时添加并退出迭代
                if (!isBlank(text)) {
                    // Only the trailing remainder is blank-checked. Inner pieces such as " " are
                    // kept as they are.
                    list.add(text);
                }
                break;
            } else if (index == 0) {
                // 找到的分隔符正好是首个字符
            } else if (index > 0) {
                // 第一个分隔符前不是第一个字符
                list.add(text.substring(0, index));
            } else {
                continue;
            }

            text = text.substring(index + separator.length());
        }

        return list;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * Removes every match of PATTERN; null stays null.
     */
    public static String sanitize(String text) {
        if (text == null) {
            return null;
        }
        return PATTERN.matcher(text).replaceAll("");
    }

    public static boolean isBlank(String text ) {
        // The trim check already covers length 0, so the last clause never decides the result.
        return (text == null) || ("".equals(text.trim())) || (text.length() == 0);
    }

    /**
     * 判断前三个字符串是否都为空字符串
     * @param strs 待检查的字符串，只检查前三个
     * @return 前三个都为null或空串时返回true
     */
    public static boolean areAllEmpty(String... strs) {
        // Requires at least three arguments, or this throws ArrayIndexOutOfBoundsException.
        // Arguments beyond the third are ignored.
        for (int i = 0; i < 3; i++) {
            String value = strs[i];
            if (value != null && !"".equals(value) && value.length() > 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * 反转字符串并返回
     *
     * @param originString 原始字符串
     * @return 反转后的字符串
     */
    public static String reverse(String originString) {
        if (TextUtils.isEmpty(originString)) {
            // Null and "" are returned unchanged rather than copied.
            return originString;
        }

        return new StringBuilder(originString).reverse().toString();
    }
}
