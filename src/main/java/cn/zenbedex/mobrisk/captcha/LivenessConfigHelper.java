/*
 * Maps a type string to a code string and hands it, by reflection, to a static method of a class
 * loaded by name. It then calls a second static method with the app context, zero, a fixed string
 * and the app's version name. Every literal is produced at runtime by decode, a hex decoder whose
 * bytes are chained by XOR with a per-call key. An empty or unmatched type stops early, and any
 * failure in either reflective call is swallowed.
 */
package cn.zenbedex.mobrisk.captcha;

import android.text.TextUtils;

import cn.zenbedex.mobrisk.support.AppContextHolder;
import cn.zenbedex.mobrisk.support.DebugLogger;
import cn.zenbedex.mobrisk.support.ReflectUtils;
import cn.zenbedex.mobrisk.support.VersionNameProvider;

public class LivenessConfigHelper
{
    // Decodes a hex string whose bytes are XOR-chained with the given key.
    private static String decode(String encoded, int key)
    {
        try
        {
            // The caller's key is XORed with a class-specific constant first, so the same key
            // gives different output in each class's decode.
            key ^= 0x6E;
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                // Each pair of hex characters becomes one byte, high nibble first, and an odd
                // trailing character is ignored; characters outside lowercase hex make indexOf
                // return -1.
                bytes[i] = ((byte)("0123456789abcdef".indexOf(chars[(i * 2)]) << 4 | "0123456789abcdef".indexOf(chars[(i * 2 + 1)])));
            }
            // The first byte is unmasked with its own constant, and each later byte is XORed with
            // the previous decoded byte and the key, so decoding must run front to back.
            bytes[0] = ((byte)(bytes[0] ^ 0x5));
            int i = bytes[0];
            for (int k = 1; k < length; k++)
            {
                bytes[k] = ((byte)(i ^ bytes[k] ^ key));
                i = bytes[k];
            }
            return new String(bytes, "UTF-8");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Reached only when decoding throws, for example on an empty input where bytes[0] does not
        // exist.
        return "";
    }

    /**
     * Maps the given type to its code and applies it by reflection;
     * unknown types are only logged.
     *
     * @param type the selected type
     */
    public static void configure(String type)
    {
        String code = null;
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // The checks run in order, the first match wins, and each comparison is exact and
        // case-sensitive.
        if (type.equals(decode("5674", 14)))
        {
            code = decode("6d5c4044430955400d57524b554a54091a5b414943515b00004b51", 46);
        }
        else if (type.equals(decode("5074", 28)))
        {
            code = decode("6d4a5652551f43561b41445d435a500b0c4d575f55474d16165d47", 56);
        }
        else if (type.equals(decode("4c484f4a", 43)))
        {
            code = decode("6d5f4347400a56430e54514856534e494c0c1958424a40525803034852", 45);
        }
        else if (type.equals(decode("431413", 110)))
        {
            code = decode("6d405c585f15495c114b4e574943484f5c1306475d555f4d471c1c574d", 50);
        }
        else if (type.equals(decode("4638", 91)))
        {
            code = decode("6d6b7773743e62773a60657c62202d6c767e74666c37377c66", 25);
        }
        // When no branch matched, code is still null, so the type is logged after a decoded prefix
        // and nothing is invoked.
        if (code == null)
        {
            DebugLogger.log(decode("4b5d333a75666776383f706667667a773f66", 18) + type);
            return;
        }
        try
        {
            // A null target makes both calls static, and the second runs only if the first does
            // not throw.
            ReflectUtils.invoke(
                    decode("66064b51100a02081a104b4404011d160d0641471c19001e5c673c19001e", 101),
                    null,
                    decode("767770565767667a6344467d66", 15),
                    code
            );
            ReflectUtils.invoke(
                    decode("660c415b1a000802101a414e0e0b171c070c4b4d16130a14566d36130a14", 111),
                    null,
                    decode("6c10100a34290a0b3138020a0804", 121),
                    AppContextHolder.get(),
                    Integer.valueOf(0),
                    decode("31141313121215", 96),
                    VersionNameProvider.getVersionName(AppContextHolder.get())
            );
            return;
        }
        catch (Throwable e) {}
    }
}
