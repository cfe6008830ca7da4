/*
 * Routes calls on a dynamic proxy to a TDRiskLivenessCallback by method name. The three-argument
 * error name is forwarded to onError and the one-argument success name to onSuccess. The equals,
 * hashCode and toString names are answered without the callback. When the callback is null,
 * forwarding calls have no effect and return null.
 */
package cn.zenbedex.mobrisk.callback;

import cn.zenbedex.mobrisk.TDRiskLivenessCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class LivenessCallbackHandler implements InvocationHandler {
    TDRiskLivenessCallback callback;

    public LivenessCallbackHandler(TDRiskLivenessCallback callback) {
        super();

        this.callback = callback;
    }

    private static String decode(String src, int key) {
        try {
            String chars = "0123456789abcdef";
            int length = src.length() / 2;
            char[] stringChars = src.toCharArray();

            byte[] bytes = new byte[length];
            for (int i = 0; i < length; ++i) {
                int pos = i * 2;
                int l = chars.indexOf(stringChars[pos]) << 4;
                int r = chars.indexOf(stringChars[pos + 1]);
                bytes[i] = (byte) (l | r);
            }

            // With key 100, k is 0x44 ^ 0x64 = 0x20. The first byte is XORed with 15, then each
            // later byte with the previous output byte and k.
            byte k = (byte) (0x44 ^ key);
            bytes[0] = (byte) (15 ^ bytes[0]);
            byte e = bytes[0];

            for (int i = 1; i < length; ++i) {
                int c = (byte) (bytes[i] ^ e ^ k);
                bytes[i] = (byte) c;
                e = bytes[i];
            }

            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // equals
        if (method.getName().equals(decode("6a3424342d3f", 100))){
            // With no arguments there is nothing to compare, so the result is false. Otherwise
            // equality means the argument is the very same object as the proxy.
            if (args == null)
                return false;
            if (proxy == args[0])
                return true;
            return false;
        }else if (method.getName().equals(decode("60517b67504d4d", 0x14)) && args.length == 3){
            if (callback != null){
                // Each argument is converted with String.valueOf, so null arguments reach onError
                // as the text "null" rather than as null.
                callback.onError(String.valueOf(args[0]), String.valueOf(args[1]), String.valueOf(args[2]));
            }
        } else if (method.getName().equals(decode("7b37100b2a372b25", 104))) {
           return proxy.getClass().toString();
        }else if (method.getName().equals(decode("67455e576760474d", 8))) {
            return proxy.getClass().hashCode();
        }else if (method.getName().equals(decode("60477b605046405046", 2)) && args.length == 1) {
            if (callback != null)
                callback.onSuccess(String.valueOf(args[0]));
        }

        return null;
    }
}
