/*
 * Routes calls on a dynamic proxy to a TDRiskCallback by method name. A one-argument event name
 * passes its argument as text to onEvent, and equals compares identity. The hashCode and toString
 * names return values taken from the proxy's class, and any other method returns null.
 */
package cn.zenbedex.mobrisk.callback;

import cn.zenbedex.mobrisk.TDRiskCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class RiskCallbackHandler implements InvocationHandler {
    TDRiskCallback callback;

    public RiskCallbackHandler(TDRiskCallback callback) {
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

            // With key 73, k is 0x2d ^ 0x49 = 0x64, and the first byte is XORed with 0x1a.
            byte k = (byte) (0x2d ^ key);
            bytes[0] = (byte) (0x1a ^ bytes[0]);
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
        if (method.getName().equals(decode("7f706070697b", 73))){
            if (args == null)
                return false;
            if (proxy == args[0])
                return true;
            return false;
        }else if (method.getName().equals(decode("755d776f4f5746", 0x71)) && args.length == 1){
            // String.valueOf turns a null argument into the text "null", so onEvent never receives
            // null.
            if (callback != null)
                callback.onEvent(String.valueOf(args[0]));
        } else if (method.getName().equals(decode("7229323b0b0c2b21", 13))) {
            // Every proxy of the same class returns this same hash code.
            return proxy.getClass().hashCode();
        }else if (method.getName().equals(decode("6e0b2c37160b1719", 61))) {
            return proxy.getClass().toString();
        }

        return null;
    }
}
