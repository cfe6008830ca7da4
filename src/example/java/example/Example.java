package example;

import android.app.Activity;

import cn.zenbedex.android.FingerprintExample;
import cn.zenbedex.mobrisk.RiskExample;
import com.common.general.MainActivity;
import com.common.general.WebBridgeExample;
import zennorio.login.request.LoginExample;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on Android's host here (Robolectric): launches the launcher Activity, then
 * runs each area's jobs on sample input and prints what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    public static void main(String[] args) {
        // Running this class through JUnit lets Robolectric's runner set up the Android
        // environment.
        Result result = JUnitCore.runClasses(Example.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exits with 1 when any failure was recorded, after every trace is printed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // setup takes the activity through create, start and resume before the runs use it.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebBridgeExample.run(activity);
        LoginExample.run(activity);
        RiskExample.run(activity);
        FingerprintExample.run(activity);
    }
}
