/*
 * Routes calls on a dynamic proxy to a TDErrorCodeCallback by method name. A two-argument result
 * name is forwarded to onResult, equals compares identity, and the hashCode and toString names are
 * answered from the proxy's class. Names are matched only by text and argument count, and any
 * other method returns null.
 */
package cn.zenbedex.mobrisk.callback;

import cn.zenbedex.mobrisk.TDErrorCodeCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ErrorCodeCallbackHandler implements InvocationHandler {
    TDErrorCodeCallback callback;

    public ErrorCodeCallbackHandler(TDErrorCodeCallback callback) {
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

            // Uses the same chained XOR as the other handlers with different constants. With key
            // 29, k is 0x78 ^ 0x1d = 0x65, and the first byte is XORed with 0x58 alone.
            byte k = (byte) (0x78 ^ key);
            bytes[0] = (byte) (0x58 ^ bytes[0]);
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
        if (method.getName().equals(decode("3d716171687a", 29))){
            if (args == null)
                return false;
            if (proxy == args[0])
                return true;
            return false;
        }else if (method.getName().equals(decode("3728151e3f2f3031", 0x51)) && args.length == 2){
            if (callback != null)
                callback.onResult((Integer) args[0], String.valueOf(args[1]));
        } else if (method.getName().equals(decode("306f747d4d4a6d67", 30))) {
            // The hash code and the string both come from the proxy's class, so all proxies of one
            // class give the same results.
            return proxy.getClass().hashCode();
        } else if (method.getName().equals(decode("2c45627958455957", 0x26))) {
            return proxy.getClass().toString();
        }

        return null;
    }
}
