/*
 * Keeps a static table of Android and Java API signatures, each row a class name, a method name
 * and parameter types tagged with a numeric id, and maps free text that mentions one of them back
 * to its id. The static initializer fills the table once when the class loads, and which rows it
 * adds depends on the running SDK level. findId scans the rows in insertion order. Objects made
 * with the public constructor act as recorders instead: record groups ids under a caller string,
 * toString renders those groups as JSON, and clear empties them. Table rows and recorders share
 * the class but no per-instance state, since each recorder owns its own map.
 */
package cn.zenbedex.android.collect.model;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.location.Location;
import android.location.LocationManager;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public final class SensitiveApiMatcher {
    /**
     * Shared by every instance and filled only in the static block. It holds SensitiveApiMatcher
     * rows in insertion order, and that order is the order in which findId tests them.
     */
    private static List apiEntries = new ArrayList<>();
    /**
     * Value returned by findId. Ids do not follow list order, since 2 and 63 are appended after
     * 38, and some ids are absent on some SDK levels, so it is not a list index.
     */
    private int entryId;
    /**
     * Binary name from Class.getName, so nested classes carry a dollar sign, for example
     * android.provider.Settings$System. Matching text must use that form.
     */
    private String className;
    private String methodName;
    /**
     * Each type is rendered with Class.getName when matching: primitives as int, boolean and so
     * on, and a byte array as [B.
     */
    private Class[] paramTypes;
    /**
     * Caller string mapped to a set of Integer ids. Only recorder instances use it; in table rows
     * it stays empty.
     */
    private Map recordedCalls = new HashMap<>();

    // Returns the id of the first entry whose class, method and parameter list all occur in the text, or -1.
    public static int findId(String text) {
        for (Object item : apiEntries) {
            SensitiveApiMatcher entry = (SensitiveApiMatcher) item;
            // These are plain substring tests, so the parts need not be adjacent or in order, and
            // a method name can match inside a longer word. A null text throws
            // NullPointerException here.
            if (text.contains(entry.className) && text.contains(entry.methodName)) {
                Class[] pTypes = entry.paramTypes;
                // Joins the parameter type names with a decoded separator. For a row with no
                // parameters the result is empty, and contains on an empty string always succeeds,
                // so only the class and method tests decide that match.
                StringBuilder paramStr = new StringBuilder();
                for (Class pType : pTypes) {
                    if (paramStr.length() > 0) {
                        paramStr.append(decode("04", 43));
                    }
                    paramStr.append(pType.getName());
                }
                // The first row in list order whose three tests pass wins, even if a later row
                // fits the text more exactly.
                if (text.contains(paramStr.toString())) {
                    return entry.entryId;
                }
            }
        }
        // Returned when no row matches, including when the table is empty.
        return -1;
    }

    /**
     * Used for recorder instances. It leaves className, methodName and paramTypes null, so such an
     * object must not go into apiEntries, where findId would throw on contains(null).
     */
    public SensitiveApiMatcher() {
    }

    /**
     * Builds a table row and is called only from the static block.
     */
    private SensitiveApiMatcher(int id, String className, String methodName, Class[] params) {
        entryId = id;
        this.className = className;
        this.methodName = methodName;
        paramTypes = params;
    }

    // Decodes a hex string with a chained XOR; returns "" on failure.
    private static String decode(String hex, int key) {
        try {
            // Two hex digits make one byte, and an odd trailing digit is ignored. An empty string
            // makes bytes[0] below throw, and the catch turns that into an empty result.
            int len = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                int pos = i << 1;
                // Digits must be lowercase because indexOf searches a lowercase alphabet. For the
                // pair a3, the high nibble is 10<<4 = 160 and the low nibble is 3, giving 163,
                // which is stored as the byte -93.
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            // The key enters only through key^5; for key 8 that is 13.
            byte keyByte = (byte) (key ^ 5);
            // The first byte uses the fixed mask 40 instead of the key byte.
            bytes[0] = (byte) (bytes[0] ^ 40);
            byte lastByte = bytes[0];
            for (int i = 1; i < len; i++) {
                // Each later byte is XORed with the previous output byte and the key byte. So
                // every byte depends on all the bytes before it, and one wrong digit corrupts the
                // rest of the output.
                bytes[i] = (byte) (lastByte ^ bytes[i] ^ keyByte);
                lastByte = bytes[i];
            }
            // Any exception is printed and swallowed, so callers receive an empty string rather
            // than a failure.
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    static {
        // Runs once at class load. Rows are appended in this order, and that order decides which
        // row wins when a text matches several rows.
        apiEntries.add(new SensitiveApiMatcher(0, Settings.System.class.getName(), decode("4f16053333120f131d", 17), new Class[]{ContentResolver.class, String.class}));
        apiEntries.add(new SensitiveApiMatcher(1, SharedPreferences.Editor.class.getName(), decode("58282c0a0a2b362a24", 40), new Class[]{String.class, String.class}));
        apiEntries.add(new SensitiveApiMatcher(3, TelephonyManager.class.getName(), decode("4f617244457472737278686474584e", 102), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(4, TelephonyManager.class.getName(), decode("4f485b726f4d411e357152454d5d", 79), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(5, TelephonyManager.class.getName(), decode("4f0c1f3e2f1d1104082223", 11), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(6, TelephonyManager.class.getName(), decode("4f33201308373b37191d3934130a293e3626", 52), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(7, TelephonyManager.class.getName(), decode("4f0e1d2b3608323a1b1704012e3714030b1b", 9), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(8, TelephonyManager.class.getName(), decode("4f0c1f34251f0d161317262214151408053e3412", 11), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(9, TelephonyManager.class.getName(), decode("4f1a092233091b0005013c270d0f0b0d030524371410", 29), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(10, TelephonyManager.class.getName(), decode("4f1506302d133528020004020c0a2b381b1f", 18), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(11, TelephonyManager.class.getName(), decode("4f6370455966606a504c6874", 100), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(12, TelephonyManager.class.getName(), decode("4f74674c5d67756e6b6f495b7f63", 115), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(13, TelephonyManager.class.getName(), decode("4f213214052a2303002f21363e2522", 38), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(14, TelephonyManager.class.getName(), decode("4f2e3d1c0d3f33262a1a10253e2f3a3f3b1f1f3b2d362a2d", 41), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(15, WifiInfo.class.getName(), decode("4f41527a6f4161664355545543", 70), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(16, WifiInfo.class.getName(), decode("4f1c0f23272f3b1e0809081e", 27), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(17, WifiInfo.class.getName(), decode("4f6e7d4b6c7661", 105), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(18, WifiInfo.class.getName(), decode("4f584b6c4b5a4057", 95), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(19, WifiManager.class.getName(), decode("4f0f1c3a210c0d060b1a100b0c2a2a0504", 8), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(20, WifiManager.class.getName(), decode("4f495a7b674058726c4342", 78), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(21, WifiManager.class.getName(), decode("4f1407312614192a2100100f0e11", 19), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(22, NetworkInterface.class.getName(), decode("4f1c0f24350f1d0603073c39040f090a191c1808", 27), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(23, Proxy.class.getName(), decode("4f061538231803", 1), new Class[]{Context.class}));
        apiEntries.add(new SensitiveApiMatcher(24, Proxy.class.getName(), decode("4f455663785a41", 66), new Class[]{Context.class}));
        apiEntries.add(new SensitiveApiMatcher(25, java.lang.System.class.getName(), decode("4f0d1e2b2d12101a180902", 10), new Class[]{String.class}));
        apiEntries.add(new SensitiveApiMatcher(26, PackageManager.class.getName(), decode("4f21321e043e24362e232a340112212b292521080c2f2b", 38), new Class[]{String.class}));
        apiEntries.add(new SensitiveApiMatcher(27, PackageManager.class.getName(), decode("4f3320150033393b37331d163938", 52), new Class[]{String.class, Integer.TYPE}));
        apiEntries.add(new SensitiveApiMatcher(28, PackageManager.class.getName(), decode("4f584b677d475d4f575a535b6e6b5852505c584c", 95), new Class[] {Integer.TYPE}));
        apiEntries.add(new SensitiveApiMatcher(29, File.class.getName(), decode("4f273410063439263c243410143039", 32), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(30, ActivityManager.class.getName(), decode("4f273403023e2522222c1610373d3d", 32), new Class[]{Integer.TYPE}));
        apiEntries.add(new SensitiveApiMatcher(31, ComponentName.class.getName(), decode("4f51427762515b595551787c5f5b", 86), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(32, Modifier.class.getName(), decode("417552407a72707c", 106), new Class[]{Integer.TYPE}));
        apiEntries.add(new SensitiveApiMatcher(33, Debug.class.getName(), decode("41092432140401131104223f12131815040212", 22), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(34, android.os.Process.class.getName(), decode("456459497d", 117), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(35, TimeZone.class.getName(), decode("4f46556277527c6d44515255", 65), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(36, TimeZone.class.getName(), decode("4f36250423333306232b333d20", 49), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(37, Locale.class.getName(), decode("4f495a73664442595f4d49", 78), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(38, Intent.class.getName(), decode("4f32210d172a213b2a", 53), new Class[]{String.class}));
        // Build.VERSION_CODES.P is API 28, so these three rows exist only on earlier releases.
        // Rows 2 and 63 name their class with a decoded string rather than a Class reference.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            apiEntries.add(new SensitiveApiMatcher(39, Intent.class.getName(), decode("4f2d3e1e1223293c", 42), new Class[]{String.class}));
            apiEntries.add(new SensitiveApiMatcher(2, decode("4962677b706b60272c71301047676a7c65504f7072787a6b70617b", 104), decode("4f3122", 54), new Class[]{String.class, String.class}));
            apiEntries.add(new SensitiveApiMatcher(63, decode("4976736f647f74333865240453737e6871445b64666c6e7f64756f", 124), decode("4f5043", 87), new Class[]{String.class}));
        }
        // Entries 40 through 48 share the Intent class and differ in method name and in the
        // primitive second parameter, so the rendered parameter list is what separates them when
        // the method names overlap.
        apiEntries.add(new SensitiveApiMatcher(40, Intent.class.getName(), decode("4f2734130825262c212a0e18292336", 32), new Class[]{String.class, Boolean.TYPE}));
        apiEntries.add(new SensitiveApiMatcher(41, Intent.class.getName(), decode("4f2330171a2c30011c2d2732", 36), new Class[]{String.class, Byte.TYPE}));
        apiEntries.add(new SensitiveApiMatcher(42, Intent.class.getName(), decode("4f2f3c0a162a302b1c10212b3e", 40), new Class[]{String.class, Short.TYPE}));
        apiEntries.add(new SensitiveApiMatcher(43, Intent.class.getName(), decode("4f081b3d2103193d37060c19", 15), new Class[]{String.class, Character.TYPE}));
        apiEntries.add(new SensitiveApiMatcher(44, Intent.class.getName(), decode("4f776448526f4448797366", 112), new Class[]{String.class, Integer.TYPE}));
        apiEntries.add(new SensitiveApiMatcher(45, Intent.class.getName(), decode("4f56456c77555d7669585247", 81), new Class[]{String.class, Long.TYPE}));
        apiEntries.add(new SensitiveApiMatcher(46, Intent.class.getName(), decode("4f70634058717c67434f7e7461", 119), new Class[]{String.class, Float.TYPE}));
        apiEntries.add(new SensitiveApiMatcher(47, Intent.class.getName(), decode("4f594a6b70414c55527b66575d48", 94), new Class[]{String.class, Double.TYPE}));
        apiEntries.add(new SensitiveApiMatcher(48, Intent.class.getName(), decode("4f73605656776a7678534c7d7762", 116), new Class[]{String.class}));
        apiEntries.add(new SensitiveApiMatcher(49, Display.class.getName(), decode("4f6c7f4d50637e72", 107), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(50, Display.class.getName(), decode("4f35260b1a3b39382b", 50), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(51, BluetoothAdapter.class.getName(), decode("4f6b785c4c697f7e7f69", 108), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(52, Settings.Secure.class.getName(), decode("4f283b0d0d2c312d23", 47), new Class[]{ContentResolver.class, String.class}));
        apiEntries.add(new SensitiveApiMatcher(53, ActivityManager.class.getName(), decode("4f0310382909031c0a31260908", 4), new Class[]{ActivityManager.MemoryInfo.class}));
        apiEntries.add(new SensitiveApiMatcher(54, StatFs.class.getName(), decode("4f3c2f08103d323606042d21", 59), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(55, StatFs.class.getName(), decode("4f0f1c3b230e010535371e12242e0c04", 8), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(56, StatFs.class.getName(), decode("4f0211362e030c08282c1a1b1a", 5), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(57, StatFs.class.getName(), decode("4f6271564e636c68484c7a7b7a58436169", 101), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(58, StatFs.class.getName(), decode("4f36250103233c3139373a3d131a37383c2c", 49), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(59, StatFs.class.getName(), decode("4f584b6f6d4d525f575954537d745956524265795b53", 95), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(60, Location.class.getName(), decode("4f7c6f46536b63637f6f7f", 123), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(61, Location.class.getName(), decode("4f00133a21030b0c1f031303", 7), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(62, InetAddress.class.getName(), decode("4164415d7e616c7d7c76545b7e6869687e", 123), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(64, LocationManager.class.getName(), decode("4f6e7d54417e6b53496d74754e4f606e79716a6d", 105), new Class[]{String.class}));
        apiEntries.add(new SensitiveApiMatcher(65, Camera.class.getName(), decode("5b111623251014180b1524361a0b060010", 2), new Class[]{SurfaceTexture.class}));
        apiEntries.add(new SensitiveApiMatcher(66, Camera.class.getName(), decode("5b212613152024283b2503153a373934353f0b092a2b1d0024373420", 50), new Class[]{Camera.PreviewCallback.class}));
        // byte[].class renders as [B, so text must carry that exact form for this row to match.
        apiEntries.add(new SensitiveApiMatcher(67, Camera.class.getName(), decode("490c092e2b0409070a0b01203e1a090a1e", 12), new Class[]{byte[].class}));
        apiEntries.add(new SensitiveApiMatcher(68, Camera.class.getName(), decode("5b2621141227232f3c2204123d303e333238", 53), new Class[]{Camera.PreviewCallback.class}));
        apiEntries.add(new SensitiveApiMatcher(69, Camera.class.getName(), decode("5b06012b311b262b170b343207030f1c0224321d101e131218", 21), new Class[]{Camera.PreviewCallback.class}));
        apiEntries.add(new SensitiveApiMatcher(70, Camera.class.getName(), decode("5c1e01053e32011c0a0c1c", 14), new Class[]{Camera.ShutterCallback.class}));
        apiEntries.add(new SensitiveApiMatcher(71, Camera.class.getName(), decode("5b7a686e7b595f6a6e62716f", 120), new Class[0]));
        apiEntries.add(new SensitiveApiMatcher(72, Camera.class.getName(), decode("5b6a6d585e6b6f63706e4f51667f607164", 121), new Class[]{SurfaceHolder.class}));
        // LOLLIPOP is API 21. On older releases ids 73 to 76 are never added, so findId cannot
        // return them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            apiEntries.add(new SensitiveApiMatcher(73, CameraManager.class.getName(), decode("47303a24020d2327383c", 42), new Class[]{String.class, CameraDevice.StateCallback.class, Handler.class}));
            apiEntries.add(new SensitiveApiMatcher(74, CameraManager.class.getName(), decode("477c76684e416f6b7470", 102), new Class[]{String.class, Executor.class, CameraDevice.StateCallback.class}));
            apiEntries.add(new SensitiveApiMatcher(75, CaptureRequest.Builder.class.getName(), decode("490c09393c1a1c0b18", 12), new Class[]{Surface.class}));
            apiEntries.add(new SensitiveApiMatcher(76, CaptureRequest.Builder.class.getName(), decode("4a6269707d", 112), new Class[0]));
        }
    }

    /**
     * Empties only this instance's recorded calls and leaves the static table untouched.
     */
    public final void clear() {
        recordedCalls.clear();
    }

    /**
     * Adds apiId under callerInfo and creates the set on first use. Repeated ids collapse:
     * record("a",3), record("a",3), record("a",5) leaves caller a with the set {3, 5}.
     */
    public final void record(String callerInfo, int apiId) {
        if (recordedCalls.containsKey(callerInfo)) {
            Set apiSet = (Set) recordedCalls.get(callerInfo);
            if (apiSet != null) {
                apiSet.add(apiId);
            }
        } else {
            Set apiSet = new HashSet<>();
            apiSet.add(apiId);
            recordedCalls.put(callerInfo, apiSet);
        }
    }

    @Override
    public final String toString() {
        // Builds a JSON object from the map, keyed by caller string. An empty map serializes as
        // {}.
        return new JSONObject(recordedCalls).toString();
    }
}
