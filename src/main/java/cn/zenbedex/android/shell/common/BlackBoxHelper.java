/*
 * Turns result strings into DeviceInfo code and message pairs and delivers them to the static
 * callback FMAgent.mFMGetBlackBoxCodeCallback. parseLv and parseCa compare one result against
 * CallbackProxy key values, and getBlackBoxInfo does the same for two permission values.
 * reportCodes splits a given or stored token list and sends one onResult call per token. The fixed
 * message texts come from decode, which rebuilds bytes from a hex constant with a chained XOR.
 * reportCodes and reportResult do nothing unless that static callback is set.
 */
package cn.zenbedex.android.shell.common;

import android.text.TextUtils;

import cn.zenbedex.android.cache.DeviceInfo;
import cn.zenbedex.android.core.util.CryptoUtils;
import cn.zenbedex.android.shell.FMAgent;
import cn.zenbedex.android.shell.json.ShellInfo;

public final class BlackBoxHelper extends CallbackProxy {

    /**
     * Called from reportCodes, which may then replace both fields with stored values.
     */
    private BlackBoxHelper(String firstPart, String secondPart) {
        this.firstPart = firstPart;
        this.secondPart = secondPart;
    }

    public BlackBoxHelper() {
    }

    /**
     * Raw list of code tokens. reportCodes removes two characters from it and then splits it into
     * tokens.
     */
    private String firstPart;
    /**
     * This class only checks it for emptiness, and an empty value stops all reporting.
     */
    private String secondPart;

    /**
     * Returns null for a null or empty result. Otherwise it always returns a DeviceInfo: code 200
     * for either liveness key, or -1 with a fallback message for any other string.
     */
    public static DeviceInfo parseLv(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        int errorCode = -1;
        String errorMsg = null;

        if (result.equals(CallbackProxy.LivenessNameKey.NAME.value())) {
            errorCode = 200;
            errorMsg = decode("206f5e16034240405f5b42424401105f49484955580a1a4900165b4e575e065f034f5a5741451610585e555b181a4e071255555b5413", 0x6f);
        } else if (result.equals(CallbackProxy.LivenessDelayKey.DELAY.value())) {
            errorCode = 200;
            errorMsg = decode("2026175f4a0b090916120b0b0d484a0b091c00110d485300495f12071e174f164a06131e080c5f5911171c125153074e5b1c1c121d5a", 0x26);
        }

        // A -1 code means no key matched, so the fallback text replaces the message, which is
        // still null.
        if (errorCode == -1) {
            errorMsg = decode("21427c7c786160372b6e7d6b6578", 0x45);
        }

        return new DeviceInfo(errorCode, errorMsg);
    }

    /**
     * Works like parseLv but for the captcha keys: 200 on a match, -1 with its own fallback text
     * otherwise, and null on empty input.
     */
    public static DeviceInfo parseCa(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        int errorCode = -1;
        String errorMsg = null;

        if (result.equals(CallbackProxy.CaptchaKey.DELAY.value())) {
            errorCode = 200;
            errorMsg = decode("200a3b73662725253a3e272721647727360d182a6f7f2c6561332b373f7d3a662a3f32242073753d3b303e7d7f2b627730303e3176", 0x0a);
        } else if (result.equals(CallbackProxy.CaptchaKey.NAME.value())) {
            errorCode = 200;
            errorMsg = decode("2018296174353737282c353533766535241f0a387d6d3e77612c392029712874382d20363261672f29222c6f6d39706522222c2364", 0x18);
        }

        if (errorCode == -1) {
            errorMsg = decode("21083636322b2a7d612437212f32", 15);
        }

        return new DeviceInfo(errorCode, errorMsg);
    }

    /**
     * Reports each token of the first part as its own onResult call, in token order. Any
     * exception, including one thrown by the callback, is swallowed, so calls already made stay
     * delivered and the remaining ones are skipped.
     */
    public static void reportCodes(String first, String second) {
        DeviceInfo[] deviceInfos;
        try {
            // This check comes first, so storage is never read when no callback is set.
            if (FMAgent.mFMGetBlackBoxCodeCallback == null) {
                return;
            }

            // The given parts are reported; when either is empty, both are loaded from storage.
            BlackBoxHelper helper = new BlackBoxHelper(first, second);

            if (TextUtils.isEmpty(helper.firstPart) || TextUtils.isEmpty(helper.secondPart)) {
                helper.firstPart = loadFirst();
                helper.secondPart = loadSecond();
            }

            String firstPart = helper.firstPart;
            String secondPart = helper.secondPart;

            // Nothing is reported when the first part is empty or equals one fixed value from
            // decode, or when the second part is empty.
            if (TextUtils.isEmpty(firstPart) || decode("2f66", 0x5c).equals(firstPart) || TextUtils.isEmpty(secondPart)) {
                deviceInfos = null;
            } else {
                // Two single characters are removed before splitting, so they never take part in
                // the token comparisons.
                firstPart = firstPart.replace(decode("2f", 0x12), "");
                firstPart = firstPart.replace(decode("29", 0x4e), "");
                // split treats its argument as a regular expression, so the separator returned by
                // decode is read as a pattern.
                String[] codes = firstPart.split(decode("58", 0x24));
                // code and msg are declared outside the loop and never reset. A token that matches
                // no key reuses the previous token's pair, and an unmatched first token gets -1
                // with the default message. Example: for tokens A then X, where A maps to 100 and
                // X matches nothing, both are reported with code 100.
                int code = -1;
                String msg = decode("21310f0f0b121344581d0e18160b", 0x36);
                deviceInfos = new DeviceInfo[codes.length];

                for (int i = 0; i < deviceInfos.length; i++) {
                    // Tokens are trimmed, so spaces around separators do not affect matching.
                    String token = codes[i].trim();

                    if (token.equals(CallbackProxy.BlackBoxCode.CODE_100.value())) {
                        code = 100;
                        msg = decode("2042733b377979635d40636259417a63787f632d386d65736963787f3029686c2d307f652a3d7c737e777f3a3c797d7763693b397c6f4850737c7657536929367c6f4850737c76575369474c746973", 0x42);
                    } else if (token.equals(CallbackProxy.BlackBoxCode.CODE_101.value())) {
                        code = 101;
                        msg = decode("353104070144420a1b5357071646451103051011491a5f0b4255141b1609455f11110b35280b0a3129120b10175857191c52431000004551140720381b141e3f3b014e420d5951140742420a1b5354181b141e1f1b01", 0x2a);
                    } else if (token.equals(CallbackProxy.BlackBoxCode.CODE_102.value())) {
                        code = 102;
                        msg = decode("2060511912574d5f444145171f505d5c575a4b415a5d12084158545d1813465d0813410e1d5b4e4d4b0e084051191d4d5c0c0f5b494f5a5b03501541081f5e515c430f155b5b417f6241407b6358415a5d121d5356181b5e4d6a72515e5475714b656e564b5113501d5356181e5b5f55414b19084051191d4e564b515746415d5d465a0f1f5e515c525f5e54170e4b4d5d5b404103501541081f5e515c430f1b5e4d6a72515e5475714b040847131b5e4d08084051191e52515e5455514b", 0x60);
                    } else if (token.equals(CallbackProxy.BlackBoxCode.CODE_200_FIRST.value()) || token.equals(CallbackProxy.BlackBoxCode.CODE_200_SECOND.value())) {
                        // Either of two token values gives code 200 with the same message. Two
                        // more token values below also give 200, each with its own message.
                        code = 200;
                        msg = decode("2033024a5f1e1c1c03071e1e185d4e1e0f3421135646155c580a120e0644035f13060b1d194a4c040209074446125b4e090907084f", 0x33);
                    } else if (token.equals(CallbackProxy.BlackBoxCode.CODE_200_THIRD.value())) {
                        code = 200;
                        msg = decode("205e6f27327371716e6a73737530216e78797864693b2b7831276a7f666f376e327e6b6670742721696f646a292b7f362364646a6522", 0x5e);
                    } else if (token.equals(CallbackProxy.BlackBoxCode.CODE_200_FOURTH.value())) {
                        code = 200;
                        msg = decode("202a1b53460705051a1e07070144460705100c1d01445f0c45531e0b121b431a460a1f12040053551d1b101e5d5f0b425710101e1156", 0x2a);
                    } else if (token.equals(CallbackProxy.BlackBoxCode.CODE_201.value())) {
                        code = 201;
                        msg = decode("200e3f77622321213e2b232560732332091c2e6b7b2861772f3a2b292533", 0x0e);
                    } else if (token.equals(CallbackProxy.BlackBoxCode.CODE_301.value())) {
                        code = 301;
                        msg = decode("3a2812001b1e1a48511417071315045745040b060a02", 0x3f);
                    } else if (token.equals(CallbackProxy.BlackBoxCode.CODE_400.value())) {
                        code = 400;
                        msg = decode("38527f7435226d3e377679747870", 0x4d);
                    }

                    // The array length equals the token count, so every slot is filled and no
                    // element is null in the delivery loop.
                    deviceInfos[i] = new DeviceInfo(code, msg);
                }
            }

            // Delivery starts only after every token has been mapped.
            if (deviceInfos != null) {
                for (int i = 0; i < deviceInfos.length; i++) {
                    FMAgent.mFMGetBlackBoxCodeCallback.onResult(deviceInfos[i].code, deviceInfos[i].name);
                }
            }

        } catch (Throwable t) {
        }
    }


    /**
     * The stored first part: the code tokens.
     */
    private static String loadFirst() {
        return ShellInfo.getShellInfo(CryptoUtils.getContext());
    }

    /**
     * The stored second part.
     */
    private static String loadSecond() {
        return ShellInfo.getSdkInfo(CryptoUtils.getContext());
    }

    /**
     * The code and message for a missing-option message from checkOrThrow; null for any other.
     */
    public static DeviceInfo getBlackBoxInfo(String message) {
        if (message == null) {
            return null;
        }
        // Matching is exact string equality against the permission singletons of the nested
        // DeviceInfo type. That type is a different class from the imported DeviceInfo returned
        // here, and the message itself is passed on as the text.
        if (message.equals(cn.zenbedex.android.shell.common.DeviceInfo.PartnerPermission.INSTANCE.getValue())) {
            return new DeviceInfo(100, message);
        }
        if (message.equals(cn.zenbedex.android.shell.common.DeviceInfo.ServerPermission.INSTANCE.getValue())) {
            return new DeviceInfo(101, message);
        }
        return null;
    }

    /**
     * Sends one pair straight to the callback. A null or empty value is dropped silently, as is
     * any call made while no callback is set.
     */
    public static void reportResult(int code, String value) {
        if (FMAgent.mFMGetBlackBoxCodeCallback != null && !TextUtils.isEmpty(value)) {
            FMAgent.mFMGetBlackBoxCodeCallback.onResult(code, value);
        }
    }

    /**
     * Reads src as pairs of lowercase hex digits into bytes and XORs the first byte with 0x74.
     * Each later byte is XORed with the previous output byte and with mask, and the result is
     * returned as UTF-8 text. With key 0x6f, mask is 0x3c ^ 0x6f = 0x53.
     */
    private static String decode(String src, int key) {
        try {
            String chars = "0123456789abcdef";
            // An odd trailing character is ignored. An empty src makes bytes[0] below throw, and
            // the catch turns that into an empty string.
            int length = src.length() / 2;
            char[] stringChars = src.toCharArray();

            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                // indexOf returns -1 for any character outside the lowercase set, which gives a
                // wrong byte instead of an exception, so uppercase hex is not read correctly.
                int high = chars.indexOf(stringChars[pos]) << 4;
                int low = chars.indexOf(stringChars[pos + 1]);
                bytes[i] = (byte) (high | low);
            }

            byte mask = (byte) (0x3c ^ key);
            bytes[0] = (byte) (bytes[0] ^ 0x74);
            byte previous = bytes[0];

            // previous holds the byte already transformed, so each output depends on all bytes
            // before it and the loop must run from front to back.
            for (int i = 1; i < length; i++) {
                int value = (byte) (bytes[i] ^ previous ^ mask);
                bytes[i] = (byte) value;
                previous = bytes[i];
            }

            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when the try block throws, for example on empty input.
        return "";
    }
}
