/*
 * Starts a liveness component by reflection in two ways. init() calls one no-argument static
 * method. init(option) loads a class by name, calls one static method with false, then calls
 * another with the app context and the option's partner code and country. Failures are logged with
 * their toString and are not rethrown.
 */
package cn.zenbedex.mobrisk.captcha;

import cn.zenbedex.mobrisk.TDRiskOption;
import cn.zenbedex.mobrisk.support.AppContextHolder;
import cn.zenbedex.mobrisk.support.DebugLogger;
import cn.zenbedex.mobrisk.support.ReflectUtils;

public class LivenessInitializer
{
    // Decodes a hex string whose bytes are XOR-chained with the given key.
    private static String decode(String encoded, int key)
    {
        try
        {
            // This uses the same chained-XOR hex decoding as the other classes but with this
            // class's own constants, so a string encoded for another class decodes differently
            // here.
            key ^= 0x51;
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                bytes[i] = ((byte)("0123456789abcdef".indexOf(chars[(i * 2)]) << 4 | "0123456789abcdef".indexOf(chars[(i * 2 + 1)])));
            }
            bytes[0] = ((byte)(bytes[0] ^ 0x6C));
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
        return "";
    }

    public static void init()
    {
        try
        {
            // This call passes the class as a name string, whereas init(option) passes a loaded
            // Class object.
            ReflectUtils.invoke(decode("0f602d37766c646e7c762d266b6c6c20175d4c4b6c6c", 60), null, decode("196e7768656e", 58));
            return;
        }
        catch (Throwable e)
        {
            DebugLogger.log(decode("3c5f60707a382878617e7378236738386060", 44) + e.toString());
        }
    }

    public static void init(TDRiskOption option)
    {
        try
        {
            Class targetClass = Class.forName(decode("0f68253f7e646c66747e252e636464281f5544436464", 52));
            // The boolean call comes before the main call. The option must be non-null, or the
            // resulting NullPointerException is caught and logged.
            ReflectUtils.invoke(targetClass, null, decode("0555756848527d59", 30), Boolean.valueOf(false));

            ReflectUtils.invoke(targetClass, null, decode("05131309", 69), AppContextHolder.get(), option.getPartnerCode(), option.getCountry());

        }
        catch (Throwable e)
        {
            DebugLogger.log(decode("3c536c7c76343876766c3f6b34346c6c", 32) + e.toString());
        }
    }
}
