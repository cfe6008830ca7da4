// Stand-in for the game SDK's device info sdk.internal.main.core.common.device.DeviceInfo (outside
// game SDK).
package sdk.internal.main.core.common.device;

public class DeviceInfo {

    /** Empty: Android 10+ gives apps no IMEI. */
    public static String getImei() {
        return "";
    }
}
