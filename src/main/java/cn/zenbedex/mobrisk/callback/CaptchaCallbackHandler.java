package cn.zenbedex.mobrisk.callback;

import cn.zenbedex.mobrisk.TDRiskCaptchaCallback;
import cn.zenbedex.mobrisk.captcha.CaptchaLauncher;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Dynamic proxy handler that routes calls by method name to a TDRiskCaptchaCallback. It also
 * clears CaptchaLauncher.launched once a final result is delivered.
 */
public class CaptchaCallbackHandler implements InvocationHandler {
    TDRiskCaptchaCallback callback;

    public CaptchaCallbackHandler(TDRiskCaptchaCallback callback) {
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

            byte k = (byte) (0x2b ^ key);
            bytes[0] = (byte) (3 ^ bytes[0]);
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
        if (method.getName().equals(decode("662e3e2e3725", 17))){
            // Identity equality with the proxy. A null argument array means not equal.
            if (args == null)
                return false;
            if (proxy == args[0])
                return true;
            return false;
        }else if (method.getName().equals(decode("6c1f3639161b171f", 0x35)) && args.length == 2){
            if (callback != null){
                callback.onFailed((Integer) args[0], String.valueOf(args[1]));
                // launched is reset only after the callback returns normally, and only when a
                // callback exists.
                CaptchaLauncher.launched = false;
            }
        }else if (method.getName().equals(decode("7712352e0f120e00", 34))) {
            return proxy.getClass().toString();
        }else if (method.getName().equals(decode("6c112d360610160610", 0x3b)) && args.length == 1){
            if (callback != null){
                callback.onSuccess(String.valueOf(args[0]));
                // Same rule as the failure branch: launched is not cleared when the callback is
                // null or throws.
                CaptchaLauncher.launched = false;
            }
        }else if (method.getName().equals(decode("6b564d447473545e", 116))) {
            return proxy.getClass().hashCode();
        }else if (method.getName().equals(decode("6c7e43487b7a62", 84))) {
            // The ready event leaves launched unchanged, because only a success or failure ends the
            // display.
            if (callback != null){
                callback.onReady();
            }
        }

        return null;
    }
}
