/*
 * Starts a captcha flow in a class resolved at runtime. launch copies settings from a TDRiskOption
 * onto an option object created by reflection. It wraps the caller's TDRiskCaptchaCallback in a
 * dynamic proxy through CaptchaCallbackHandler and passes both, with the activity, to a static
 * factory on a builder class. It then applies a country-specific setting and calls a no-argument
 * method on the builder. Every class, field and method name is held as a hex string, and decode
 * turns it into text with a per-call key. The static launched flag and lastLaunchTime are shared
 * by all calls and suppress repeat launches.
 */
package cn.zenbedex.mobrisk.captcha;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.zenbedex.mobrisk.TDRiskCaptchaCallback;
import cn.zenbedex.mobrisk.TDRiskOption;
import cn.zenbedex.mobrisk.callback.CaptchaCallbackHandler;
import cn.zenbedex.mobrisk.support.ReflectUtils;

import java.lang.reflect.Proxy;

/**
 * 行为验证
 *
 */

public class CaptchaLauncher {
    /**
     * Set only when a launch attempt reaches its last step; while true, another call within 1000
     * ms of the previous attempt is ignored.
     */
    public static boolean launched;
    /**
     * Uptime in milliseconds of the latest attempt, from SystemClock.elapsedRealtime, so changing
     * the wall clock does not affect the one-second window.
     */
    private static long lastLaunchTime = 0;

    private static final String OPTION_CLASS = "257e332968727a706268333e71627764787a7e76783f1e51627764787a515f727b7c7d3015446f767b7264";
    private static final String PARTNER_CODE_FIELD = "360e0c190514082e33141e";
    private static final String APP_NAME_FIELD = "275c4d73624145";
    private static final String LANGUAGE_FIELD = "3524230a1f3d3b20263430";
    private static final String OPEN_LOG_FIELD = "292a203e17163d";
    private static final String NO_FM_DEVICE_FIELD = "2831193b3911232f3a36";
    private static final String NEED_SEQID_FIELD = "28404b4a7c7d5f7366";
    private static final String TAP_TO_CLOSE_FIELD = "327a7e4b5443406c7379";
    private static final String HIDE_LOAD_HUD_FIELD = "2e0a060a2228050e27361a";
    private static final String HIDE_WEB_CLOSE_BUTTON_FIELD = "2e7d717d4e4e7b5d537f606a5b4b7d7c677d";
    private static final String SKIP_CAPTCHA_FIELD = "35332932180022262b22202229";
    private static final String MFA_ID_FIELD = "2b35391613";
    private static final String str14 = "247d766f62";
    private static final String BUILDER_CLASS = "25115c46071d151f0d075c511e0d180b171511191750660c1a371b163b3e0d180b1715";
    private static final String CAPTCHA_CALLBACK_INTERFACE = "252c617b3a202822303a616c233025362a282c242a6d492a2f033025362a2803032c210f022329";
    private static final String CREATE_BUILDER_METHOD = "2f1a1a00";

    /**
     * 解码十六进制形式的加密字符串
     */
    private static String decode(String data, int key) {
        // Each pair of lowercase hex digits becomes one byte, e.g. "3f" gives (3 << 4) | 15; an
        // odd trailing character is dropped by the division. An empty input fails at bytes[0] and
        // returns "", as does any other exception.
        try {
            int length = data.length() / 2;
            char[] chars = data.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            // The mask depends only on key, so each constant must be decoded with the key it was
            // built for; a wrong key garbles every byte after the first, because each byte is
            // chained to the decoded one before it.
            byte mask = (byte) (key ^ 0x18);
            bytes[0] ^= 0x46;
            byte previous = bytes[0];
            for (int i = 1; i < length; i++) {
                bytes[i] = (byte) (previous ^ bytes[i] ^ mask);
                previous = bytes[i];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void launch(final Activity activity, final TDRiskOption option, final TDRiskCaptchaCallback callback) {
        // The first call always passes because launched starts false; after a success, a call made
        // for example 800 ms later returns at once and no callback is invoked at all.
        if (launched && SystemClock.elapsedRealtime() - lastLaunchTime <= 1000) {
            return;
        }
        // Recorded before the reflective work, so a failed attempt also restarts the window, but
        // launched stays false, so the next call is not blocked.
        lastLaunchTime = SystemClock.elapsedRealtime();
        try {
            Class<?> optClass = Class.forName(decode(OPTION_CLASS, 107));
            // newInstance needs an accessible no-argument constructor; otherwise the exception
            // goes to the catch below and onFailed.
            Object opt = optClass.newInstance();
            ReflectUtils.setField(optClass, opt, decode(PARTNER_CODE_FIELD, 7), option.getPartnerCode());
            ReflectUtils.setField(optClass, opt, decode(APP_NAME_FIELD, 85), option.getAppName());
            String language = option.getLanguage();
            // The language is set only for a non-empty digit string with a positive value, so "0",
            // "" or "en" leave the object's default; a digit string too long for int makes
            // parseInt throw and fails the whole launch.
            if (!TextUtils.isEmpty(language) && TextUtils.isDigitsOnly(language)) {
                int lang = Integer.parseInt(language);
                if (lang > 0) {
                    ReflectUtils.setField(optClass, opt, decode(LANGUAGE_FIELD, 42), lang);
                }
            }
            ReflectUtils.setField(optClass, opt, decode(OPEN_LOG_FIELD, 45), option.getOpenLog());
            ReflectUtils.setField(optClass, opt, decode(NO_FM_DEVICE_FIELD, 40), option.getNoFMDevice());
            ReflectUtils.setField(optClass, opt, decode(NEED_SEQID_FIELD, 83), option.getNeedSeqid());
            ReflectUtils.setField(optClass, opt, decode(TAP_TO_CLOSE_FIELD, 119), option.getTapToClose());
            ReflectUtils.setField(optClass, opt, decode(HIDE_LOAD_HUD_FIELD, 19), option.getHideLoadHud());
            ReflectUtils.setField(optClass, opt, decode(HIDE_WEB_CLOSE_BUTTON_FIELD, 100), option.getHideWebCloseButton());
            ReflectUtils.setField(optClass, opt, decode(SKIP_CAPTCHA_FIELD, 51), option.getSkipCaptcha());
            ReflectUtils.setField(optClass, opt, decode(MFA_ID_FIELD, 38), option.getMfaId());
            Class<?> builderClass = Class.forName(decode(BUILDER_CLASS, 4));
            Class<?> captchaCallbackClass = Class.forName(decode(CAPTCHA_CALLBACK_INTERFACE, 57));
            // The proxy is defined in the builder's class loader so the builder accepts it as its
            // own callback interface; the handler forwards the calls to callback.
            Object jsCallback = Proxy.newProxyInstance(builderClass.getClassLoader(), new Class[]{captchaCallbackClass}, new CaptchaCallbackHandler(callback));
            // The factory receives the result of this method invoked on opt, not opt itself.
            Object optInstance = ReflectUtils.invoke(optClass, opt, decode(str14, 114));
            // Static factory, hence the null target; the arguments are the activity, the option
            // result and the proxy, in that order.
            Object builderObj = ReflectUtils.invoke(builderClass, null, decode(CREATE_BUILDER_METHOD, 5), activity, optInstance, jsCallback);
            // Must run before the final invoke so the country setting is in place; a null country
            // throws inside setCountry and ends in onFailed.
            setCountry(builderObj, option.getCountry());
            ReflectUtils.invoke(builderClass, builderObj, decode("30696d617565", 98));
            launched = true;
        } catch (Exception e) {
            // Any failure is printed and reported to the callback, so the caller is not left
            // waiting for a captcha that never shows.
            e.printStackTrace();
            // With a null callback a failure is only printed.
            if (callback != null) {
                callback.onFailed(-1, e.toString());
            }
        }
    }

    /**
     * 按国家代码选择参数并通过反射调用
     */
    private static void setCountry(Object builderObj, String country) {
        String methodId;
        String paramName;
        // Three country codes each choose their own method and parameter strings, and any other
        // value takes the last branch; country must be non-null because equals is called on it.
        if (country.equals(decode("156d", 97))) {
            methodId = decode("355353445f464051111d5c464e44565c07074c56", 95);
            paramName = decode("35534141495e190e4f555d57454f14145f450f08401c18564550435f5d", 76);
        } else if (country.equals(decode("136a", 116))) {
            methodId = decode("307174657e676170303c7d676f65777d26266d77", 126);
            paramName = decode("351103030b1c5b4c0d171f15070d56561d074d4c104a5a140712011d1f", 14);
        } else if (country.equals(decode("003631", 58))) {
            methodId = decode("20454251435249505647070b4a505852404a11115a40", 73);
            paramName = decode("354f5d5d554205125349414b59530808435913015c5b06044a594c5f4341", 80);
        } else {
            methodId = decode("35372c353322626e2f353d37252f74743f25", 44);
            paramName = decode("352537373f286f7839232b21333962622933796e20332635292b", 58);
        }
        // Invoked on a class named by string, not on builderClass, passing the parameter string,
        // the method string and the integer 1.
        ReflectUtils.invoke(decode("250c415b1a000802101a414c031005160a080c040a4d7b11072a060b26231005160a08", 25), builderObj, decode("355e59796350", 80), paramName, methodId, 1);
    }
}
