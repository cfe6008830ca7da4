package cn.zenbedex.android.shell.common;

import cn.zenbedex.android.core.SdkIdentity;
import cn.zenbedex.android.core.util.Logger;

import org.json.JSONObject;

/**
 * SDK diagnostics: tagged log lines, errors as JSON, and the device ids.
 */
public final class DeviceInfo {

    public enum Tag {
        INIT, START, END, INFO, WARN, ERROR, STOPPED, BYPASS, SERVER_DENIED, PARTNER_DENIED,
        LOAD_FAILED, LOAD_ERROR
    }

    /**
     * Message checkOrThrow reports when the server URL is missing.
     */
    public enum ServerPermission {
        INSTANCE;

        public String getValue() {
            return "server url is empty";
        }
    }

    /**
     * Message checkOrThrow reports when the partner code is missing.
     */
    public enum PartnerPermission {
        INSTANCE;

        public String getValue() {
            return "partner code is empty";
        }
    }

    public static void init() {
        Logger.init();
    }

    public static void log(Tag tag) {
        log(tag, null);
    }

    public static void log(Tag tag, String msg) {
        String line = msg == null ? tag.name() : tag.name() + ": " + msg;
        if (tag == Tag.ERROR || tag == Tag.LOAD_FAILED || tag == Tag.LOAD_ERROR) {
            Logger.logError(line);
        } else {
            Logger.logInfo(line);
        }
    }

    /**
     * The error's class, message and first stack frame.
     */
    public static JSONObject errorToJson(Throwable t) {
        JSONObject json = new JSONObject();
        try {
            json.put("error", t.getClass().getName());
            json.put("message", String.valueOf(t.getMessage()));
            StackTraceElement[] trace = t.getStackTrace();
            if (trace != null && trace.length > 0 && trace[0] != null) {
                json.put("at", trace[0].toString());
            }
        } catch (Exception ignore) {
        }
        return json;
    }

    public static String getDeviceId() {
        return SdkIdentity.primaryId;
    }

    public static String getSecondaryId() {
        return SdkIdentity.secondaryId;
    }
}
