package cn.zenbedex.mobrisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import cn.zenbedex.mobrisk.captcha.CaptchaLauncher;
import cn.zenbedex.mobrisk.captcha.ReflectHelper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class RiskFacadeTest {

    @Test
    public void setRiskCallbackHandsErrorJsonToCallbackWhenModuleIsAbsent() throws Exception {
        final List<String> events = new ArrayList<String>();
        // With the module class absent, the callback is called before setRiskCallback returns,
        // with a JSON error naming ClassNotFoundException.
        ReflectHelper.setRiskCallback(new TDRiskCallback() {
            @Override
            public void onEvent(String event) {
                events.add(event);
            }
        });
        assertEquals(1, events.size());
        assertTrue(new JSONObject(events.get(0)).toString().contains(ClassNotFoundException.class.getName()));
    }

    @Test
    public void captchaLaunchFailureReachesCallbackWhenModuleIsAbsent() {
        final List<String> failures = new ArrayList<String>();
        // Clears the flag an earlier test may have left set, so this launch is not debounced.
        CaptchaLauncher.launched = false;
        CaptchaLauncher.launch(null, new TDRiskOption(), new TDRiskCaptchaCallback() {
            @Override
            public void onReady() {
            }

            @Override
            public void onSuccess(String token) {
            }

            @Override
            public void onFailed(int code, String message) {
                failures.add(code + " " + message);
            }
        });
        assertEquals(1, failures.size());
        assertTrue(failures.get(0).contains(ClassNotFoundException.class.getName()));
    }

    @Test
    public void captchaLaunchIsDebouncedForOneSecondUntilCleared() throws Exception {
        Field stamp = CaptchaLauncher.class.getDeclaredField("lastLaunchTime");
        stamp.setAccessible(true);
        // Clears the stamp left by earlier tests; the two-second advance below then puts the clock
        // past the one-second window from zero.
        stamp.setLong(null, 0);
        TDRiskOption option = new TDRiskOption();
        // As after a shown captcha.
        CaptchaLauncher.launched = true;
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // launched is true, so the debounce applies; two seconds after stamp zero it passes and
        // the stamp becomes now.
        CaptchaLauncher.launch(null, option, null);
        long first = SystemClock.elapsedRealtime();
        assertEquals(first, stamp.getLong(null));

        // 500 ms after the last launch is inside the one-second window, so the stamp stays.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        CaptchaLauncher.launch(null, option, null);
        assertEquals(first, stamp.getLong(null));

        // What CaptchaCallbackHandler does on success or failure.
        CaptchaLauncher.launched = false;
        // With launched cleared, the launch is not debounced, even 500 ms after the previous one.
        CaptchaLauncher.launch(null, option, null);
        assertEquals(SystemClock.elapsedRealtime(), stamp.getLong(null));
    }
}
