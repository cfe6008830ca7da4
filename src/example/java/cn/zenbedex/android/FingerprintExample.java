package cn.zenbedex.android;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import cn.zenbedex.android.collect.model.SessionState;
import cn.zenbedex.android.core.util.CryptoUtils;
import cn.zenbedex.android.device.RiskManager;
import cn.zenbedex.android.server.RiskServerStub;
import cn.zenbedex.android.shell.FMAgent;
import cn.zenbedex.android.shell.TDOption;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the fingerprint SDK's jobs against the risk-server stand-in on 127.0.0.1: init, the sync
 * and async tokens, the upload seen at the server, and the black-box code callback.
 */
public class FingerprintExample {

    public static void run(Activity activity) throws Exception {
        RiskServerStub server = new RiskServerStub();
        try {
            // Set before init so codes reported during init reach it, and cleared in the outer
            // finally so it does not outlive this run.
            FMAgent.mFMGetBlackBoxCodeCallback = (code, msg) -> System.out.println("code callback: " + code + " " + msg);
            TDOption option = new TDOption();
            option.setPartnerCode("demo");
            option.setAppName("demo-app");
            option.setEnterpriseUrl(server.getBaseUrl() + "/risk");

            FMAgent.init(activity, option);
            byte[] payload = null;
            // Polls up to 300 times at 50 ms, about 15 seconds. Idling the main looper each turn
            // lets work posted there run. Payload stays null if collection never finishes.
            for (int i = 0; i < 300 && payload == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
                payload = SessionState.getInstance().getData();
            }
            System.out.println("init: payload " + (payload == null ? "none" : payload.length + " bytes"));

            System.out.println("sync token: " + RiskManager.getInstance().getToken(activity));
            // An async request made while an upload is in flight waits for the next delivery, so
            // the one the sync token started is let finish first.
            for (int i = 0; i < 200 && SessionState.getInstance().isRunning(); i++) {
                Thread.sleep(50);
            }

            CountDownLatch done = new CountDownLatch(1);
            RiskManager.getInstance().getToken(activity, token -> {
                System.out.println("async token: " + token);
                done.countDown();
            });
            // Waits at most 15 seconds. A callback that never comes does not fail the run.
            done.await(15, TimeUnit.SECONDS);

            server.awaitUploads(1, 10000);
            for (RiskServerStub.Upload upload : server.getUploads()) {
                System.out.println("upload at server: " + upload.method + " " + upload.path + " " + upload.body.length + " bytes");
            }

            // checkOrThrow reports a missing setting and throws only in a debuggable app
            ApplicationInfo info = CryptoUtils.getContext().getApplicationInfo();
            // This changes the shared application info, so the inner finally must clear it.
            // Otherwise every later check sees a debuggable app.
            info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            // A null partner code is the missing setting that makes init throw here.
            option.setPartnerCode(null);
            try {
                FMAgent.init(activity, option);
            } catch (IllegalArgumentException e) {
                System.out.println("init without a partner code: " + e.getMessage());
            } finally {
                info.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
            }
        } finally {
            FMAgent.mFMGetBlackBoxCodeCallback = null;
            server.stop();
        }
    }
}
