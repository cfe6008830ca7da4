package cn.zenbedex.mobrisk;

import android.app.Activity;
import android.os.SystemClock;

import cn.zenbedex.mobrisk.captcha.CaptchaLauncher;
import cn.zenbedex.mobrisk.captcha.LivenessConfigHelper;
import cn.zenbedex.mobrisk.captcha.LivenessInitializer;
import cn.zenbedex.mobrisk.captcha.LivenessLauncher;
import cn.zenbedex.mobrisk.captcha.ReflectHelper;
import cn.zenbedex.mobrisk.support.AppContextHolder;

/**
 * Runs the risk facade's jobs. The captcha, liveness and fingerprint modules are absent here, so
 * each call takes its own absent-module path.
 */
public class RiskExample {

    /**
     * Calls run one after another on this thread. Each must return with its module absent, so only
     * the printed lines show which path was taken.
     */
    public static void run(Activity activity) throws Exception {
        // Set before any facade call below, so each finds the activity as its context.
        AppContextHolder.set(activity);
        TDRiskOption option = new TDRiskOption();
        option.setPartnerCode("demo");
        option.setPartnerKey("demo-key");
        option.setAppKey("demo-app-key");
        option.setCountry("cn");
        option.setEnv("test");

        ReflectHelper.init(option);
        System.out.println("init: returned");
        ReflectHelper.setRiskCallback(new TDRiskCallback() {
            @Override
            public void onEvent(String event) {
                // Only the length of the JSON is printed, not its content.
                System.out.println("risk callback got the error JSON (" + event.length() + " chars)");
            }
        });
        ReflectHelper.setErrorCodeCallback(new TDErrorCodeCallback() {
            @Override
            public void onResult(int code, String message) {
                System.out.println("error code: " + code + " " + message);
            }
        });
        System.out.println("setErrorCodeCallback: returned");
        System.out.println("getVersion: " + ReflectHelper.getVersion());
        CaptchaLauncher.launch(activity, option, new TDRiskCaptchaCallback() {
            @Override
            public void onReady() {
                System.out.println("captcha ready");
            }

            @Override
            public void onSuccess(String token) {
                System.out.println("captcha success: " + token);
            }

            @Override
            public void onFailed(int code, String message) {
                System.out.println("captcha failed: " + code + " " + message);
            }
        });
        // launched is read right after launch returns, so it reflects only what launch did before
        // returning.
        System.out.println("CaptchaLauncher.launch: returned, launched=" + CaptchaLauncher.launched);
        // Robolectric's clock starts at 100 ms; LivenessLauncher lets a first start through only
        // after one second of uptime.
        SystemClock.sleep(1000);
        LivenessLauncher.start(option, new TDRiskLivenessCallback() {
            @Override
            public void onSuccess(String result) {
                System.out.println("liveness success: " + result);
            }

            @Override
            public void onError(String code, String message, String detail) {
                System.out.println("liveness error: " + code + " " + message + " " + detail);
            }
        });
        System.out.println("LivenessLauncher.start: returned");
        // Both init overloads run, the no-argument one first.
        LivenessInitializer.init();
        LivenessInitializer.init(option);
        System.out.println("LivenessInitializer.init: returned");
        // en is the language passed to the liveness configuration.
        LivenessConfigHelper.configure("en");
        System.out.println("LivenessConfigHelper.configure: returned");
    }
}
