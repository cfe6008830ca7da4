/*
 * Decides per API whether a call may go through, using a percentage that record() stores in
 * preferences and sample() reads back through readRate(). A stored rate lasts one day from its
 * recorded timestamp. After that, or when no usable record exists, the rate is 0 and sample()
 * returns false.
 */
package cn.zenbedex.android.cache;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbedex.android.core.util.CryptoUtils;
import cn.zenbedex.android.core.util.PreferencesHelper;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * 用于控制接口采集比例的采样控制器
 */
public final class Sampler {

    /**
     * 用于控制接口采集比例
     *
     * @param api ：接口
     * @return 是否允许调用
     */
    public static boolean sample(Context context, String api) {
        // 获取当前比率
        float rate = readRate(context, api);
        // nextInt(100) gives 0..99, so a rate of 30 passes 30 of 100 draws, 0 never passes and 100
        // or more always passes.
        return new SecureRandom().nextInt(100) < rate;
    }

    /**
     * 记录数据
     *
     * @param context   ：上下文
     * @param api       ：接口
     * @param timestamp ：时间戳
     * @param rate      ：采样比率
     */
    public static void record(Context context, String api, long timestamp, int rate) {
        // The timestamp is written in hexadecimal, e.g. 255 becomes "ff", which readRate parses
        // back with radix 16. A later record for the same API overwrites this one.
        PreferencesHelper.putString(context,
                buildKey(api),
                String.format(Locale.US, decode("2a7e7f282969", 14), Long.toHexString(timestamp), rate));
    }

    /**
     * 构建缓存key
     *
     * @param api ：接口
     * @return 构建后的缓存key
     */
    private static String buildKey(String api) {
        return decode("7b7d242323266a6f7a767032", 75) +
               CryptoUtils.encode(api);

    }

    /**
     * Reads the text as hex pairs, e.g. "1f" gives byte 0x1f. The first byte is XORed with a fixed
     * constant, and each later byte with the previous decoded byte and key ^ 0x26. Any exception
     * is printed and yields an empty string.
     */
    private static String decode(String text, int key )
    {
        try {
            // 文本的char16数组转换为字节数字
            int length = text.length() / 2;
            char[] chars = text.toCharArray();
            byte[] data = new byte[length];

            // 十六进制解码，两个字符还原为一个字节
            for (int i = 0; i < length; i++) {
                final int pos = i * 2;
                final String hex = "0123456789abcdef";
                data[i]= (byte) (hex.indexOf(chars[pos]) << 4 | hex.indexOf(chars[pos + 1]));
            }

            // 异或解密
            byte mask = (byte) (key ^ 0x26);
            data[0] = (byte) (data[0] ^ 0x0f);
            byte previous = data[0];
            for (int i = 1; i < data.length; i++)
            {
                // 第i个byte y=异或(上一个解密过的byte, int(当前的byte), 密码)
                data[i] = (byte) (previous ^ data[i] ^ mask);
                previous = data[i];
            }

            return new String(data, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * 从缓存中读取上一次记录
     *
     * @param context ：上下文
     * @param api     ：接口
     * @return 缓存的采样比率，记录超过一天时为0
     */
    private static int readRate(Context context, String api) {
        final String value = PreferencesHelper.getString(context, buildKey(api), "");
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        if (!value.contains(decode("2b12", 52))) {
            return 0;
        }
        final int index = value.indexOf(decode("2b63", 69));

        // Skips two characters from the marker's start to reach the rate. The text before the
        // marker is the hex timestamp.
        final String rate = value.substring(index + 2);

        final String time = value.substring(0, index);
        long timestamp = 0;
        int realRate = 0;
        try {
            // If parsing fails, timestamp stays 0, so the age check below returns 0. A bad rate
            // alone leaves the rate at 0.
            timestamp = Long.parseLong(time, 16);
            realRate = Integer.parseInt(rate);
        } catch (Exception e) {
            // 异常，无视
        }
        // 采样间隔（毫秒）
        long sampleInterval = 24 * 60 * 60 * 1000L;
        // 24*60*60*1000 is 86,400,000 ms, one day. A future timestamp gives a negative age and is
        // kept.
        if (System.currentTimeMillis() - timestamp > sampleInterval) {
            return 0;
        }

        return realRate;
    }
}
