package cn.zenbedex.android.cache;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import cn.zenbedex.android.collect.model.SessionState;
import cn.zenbedex.android.collect.model.TimedToken;
import cn.zenbedex.android.core.Config;
import cn.zenbedex.android.core.util.Logger;
import cn.zenbedex.android.core.util.PreferencesHelper;
import cn.zenbedex.android.shell.common.DeviceInfo;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.shell.common.StorageUtil;
import cn.zenbedex.android.shell.json.JsonUtil;
import cn.zenbedex.android.shell.json.ShellInfo;

import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONObject;

public final class ReportCache {
    private static final Object LOCK = new Object();
    private static TimedToken cachedToken = null;

    // Values recently returned by pickUniqueValue, used for the duplicate check
    private static final HashSet recentValues = new HashSet();
    private static int duplicateCount = 0;

    /**
     * Retrieves the cached token if present.
     * @return Cached token or null if none exists
     */
    public static String getToken() {
        synchronized (LOCK) {
            if (null != cachedToken) {
                return cachedToken.getToken();
            }
            return null;
        }
    }

    /**
     * Builds the report data by signing event data.
     *
     * @param context Application context
     * @return Encoded report string
     */
    public static String buildReport(Context context) {
        try {
            JSONObject eventData = new JSONObject();

            String deviceId = DeviceInfo.getDeviceId();
            String secondaryId = DeviceInfo.getSecondaryId();
            eventData.put(unscramble("45", 0x22), deviceId);
            eventData.put(unscramble("4d2c26", 0x12), secondaryId);

            long currentTimestamp = System.currentTimeMillis();
            eventData.put(unscramble("436e", 0x59), currentTimestamp);

            String appKeyToUse = (Config.appKey == null) ? "" : Config.appKey;
            eventData.put(unscramble("50", 0x2b), appKeyToUse);

            String timedData = StorageUtil.getTimeSignature(context, currentTimestamp);
            eventData.put(unscramble("44", 0x00), timedData);

            eventData.put(unscramble("4f13", 0x2f), 1);
            eventData.put(unscramble("56", 0x2e), unscramble("14484f4f4e4e49", 0x72));

            String signedReport = JsonUtil.sign(eventData, Config.appSecret);
            return encodeValue(signedReport);
        } catch (Throwable ex) {
            JSONObject errorJson = DeviceInfo.errorToJson(ex);
            Logger.logInfo(unscramble("4f466c74544c5d095d", 0x67) + errorJson);
            return errorJson.toString();
        }
    }

    public static String buildEventReport(String snapshot) {
        try {
            JSONObject eventParams = new JSONObject();
            eventParams.put(unscramble("4f3a", 0x06), 1);
            eventParams.put(unscramble("56", 0x02), unscramble("14727575747473", 0x48));
            String appKeyValue = (Config.appKey == null) ? "" : Config.appKey;
            eventParams.put(unscramble("50", 0x22), appKeyValue);
            String deviceIdentifier = DeviceInfo.getDeviceId();
            String secondaryInfo = DeviceInfo.getSecondaryId();
            // The device id is added only when it is non-empty and differs from one fixed value.
            // Otherwise the key is left out entirely.
            if (!TextUtils.isEmpty(deviceIdentifier) && !unscramble("7b1d", 0x3b).equals(deviceIdentifier)) {
                eventParams.put(unscramble("45", 0x5b), deviceIdentifier);
            }
            if (!TextUtils.isEmpty(secondaryInfo)) {
                eventParams.put(unscramble("4d1d17", 0x23), secondaryInfo);
            }
            eventParams.put(unscramble("44", 0x39), snapshot);

            long timestamp = System.currentTimeMillis();
            eventParams.put(unscramble("5327", 0x00), timestamp);

            String processedParams = JsonUtil.sign(eventParams, Config.appSecret);
            return encodeValue(processedParams);
        } catch (Throwable ex) {
            JSONObject errParams = DeviceInfo.errorToJson(ex);
            Logger.logInfo(unscramble("4f3a10082830217521", 0x1b) + errParams);
            return errParams.toString();
        }
    }

    /**
     * Transforms the input through native code, retrying while the result
     * was already returned recently (at most 20 retries in a row).
     *
     * @param input Input data to process
     * @param mode Mode passed to the native call
     * @return A unique transformed value, or the input if it is empty or the native call fails
     */
    public static String pickUniqueValue(String input, int mode) {
        // An empty or null input skips the loop and comes back unchanged without touching the set.
        while (!TextUtils.isEmpty(input)) {
            // This caps the duplicate set at 1000 entries. Clearing it also resets the retry
            // counter, so a full set never leaves the counter carried over.
            if (ReportCache.recentValues.size() >= 1000) {
                ReportCache.recentValues.clear();
                ReportCache.duplicateCount = 0;
            }
            // A null result from the native call adds nothing and ends the loop, so the input comes
            // back unchanged.
            Object result = HelperJNI.K₭₭₭kKk₭k(47, new Object[]{input, mode});
            if (result != null) {
                String transformedInput = (String) result;
                boolean newValue = ReportCache.recentValues.add(transformedInput);
                if (newValue) {
                    return transformedInput;
                } else {
                    // duplicateCount counts duplicates across calls and is reset only here, at the
                    // cap, or when the set is cleared. After 20 duplicates the 21st is returned
                    // even though it was seen before.
                    int dup = ReportCache.duplicateCount;
                    if (dup >= 20) {
                        ReportCache.duplicateCount = 0;
                        return transformedInput;
                    }
                    ReportCache.duplicateCount = dup + 1;
                }
            } else {
                break;
            }
        }
        return input;
    }

    public static void saveToken(Context context, String token, long cachedAt) {
        String cleanToken = StringUtils.sanitize(token);
        // The timestamp is stored as hex of cachedAt minus 10 seconds. For example, cachedAt 20000
        // is stored as "2710" (10000). It is followed by the delimiter and the sanitized token, so
        // loadToken can split it again.
        String unhour = String.format(Locale.US, unscramble("051011464710", 0x66), Long.toHexString((cachedAt - 10000)), cleanToken);
        PreferencesHelper.putString(context, currentIdentifier(), unhour);
    }

    public static TimedToken loadToken(Context context) {
        // Old keys are migrated to the current one before it is read.
        FileMigrator.migrate(context);
        String storedValue = ShellInfo.getSdkInfo(context, currentIdentifier());
        if (!TextUtils.isEmpty(storedValue) && storedValue.contains(unscramble("047b", 0x5b))) {
            // The delimiter is two characters long, so the token starts at delimiterPos + 2. The
            // part before it is the hex timestamp written by saveToken.
            int delimiterPos = storedValue.indexOf(unscramble("0418", 0x38));
            String token = StringUtils.sanitize(storedValue.substring(delimiterPos + 0x02));
            // parseLong throws NumberFormatException if the prefix is not valid hex. Nothing in
            // this method catches it.
            long timestamp = Long.parseLong(storedValue.substring(0x00, delimiterPos), 0x10);
            return new TimedToken(token, timestamp);
        }
        return null;
    }

    private static String unscramble(String hex, int offset) {
        try {
            int length = hex.length() / 2;
            char[] charArray = hex.toCharArray();
            String hexChars = "0123456789abcdef";

            byte[] byteArr = new byte[length];
            for (int i = 0; i < length; ++i) {
                // Only lowercase hex digits are found. Any other character gives indexOf -1 and
                // corrupts the byte. An odd trailing character is ignored.
                int firstPart = hexChars.indexOf(charArray[i * 2]) << 4;
                int secondPart = hexChars.indexOf(charArray[(i * 2) + 1]);
                byteArr[i] = (byte) (firstPart | secondPart);
            }

            // The first byte is XORed with 0x20 alone. Every later byte is XORed with the previous
            // decoded byte and with (offset ^ 0x20), so each byte depends on all bytes before it.
            byte offsetByte = (byte) (offset ^ 0x20);
            byteArr[0] = (byte) (byteArr[0] ^ 0x20);
            byte prevValue = byteArr[0];

            for (int idx = 1; idx < length; ++idx) {
                byteArr[idx] = (byte) (prevValue ^ byteArr[idx] ^ offsetByte);
                prevValue = byteArr[idx];
            }

            return new String(byteArr, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Stores token with the current elapsed realtime, backdated by 10 seconds, as timestamp.
     *
     * @param token Token to store
     */
    public static void storeToken(String token) {
        synchronized (LOCK) {
            // elapsedRealtime keeps counting through sleep and is not affected by wall-clock
            // changes. The 10-second backdating makes the token count as slightly older.
            cachedToken = new TimedToken(token, SystemClock.elapsedRealtime() - 10000);
        }
    }

    /**
     * Checks if the token is still valid (at most 3 days old).
     *
     * @return True if token is valid, false otherwise
     */
    public static boolean isTokenValid() {
        synchronized (LOCK) {
            if (cachedToken == null || TextUtils.isEmpty(cachedToken.getToken())) {
                return false;
            }

            long currentTime = SystemClock.elapsedRealtime();
            long tokenAge = currentTime - cachedToken.getTime();
            return tokenAge <= 259200000L; // 3 days in milliseconds
        }
    }

    // Helper methods
    private static String currentIdentifier() {
        // The key depends on whether SessionState has an instance: one branch names the new key
        // and the other the old one. saveToken and loadToken agree only while that state is the
        // same.
        return (null != SessionState.getInstance()) ? FileMigrator.withDeviceIdAndUid(unscramble("54124b5b1f0f", 0x22)) :
                FileMigrator.withDeviceId(unscramble("546138286c7c", 0x51));
    }


    private static String encodeValue(String data) throws UnsupportedEncodingException {
        // Flag 0x0b combines NO_PADDING (1), NO_WRAP (2) and URL_SAFE (8), so the output has no
        // '=', no line breaks, and uses '-' and '_'.
        return unscramble("547d6f7b", 0x4d) + Base64.encodeToString(data.getBytes(unscramble("555a49104e", 0x7b)), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
    }

    /**
     * Checks if the stored token is still valid (at most 3 days old)
     * @param context Application context
     * @return true if token is valid, false otherwise
     */
    public static boolean isTokenFresh(Context context) {
        TimedToken tokenExists = ReportCache.loadToken(context);
        if (null == tokenExists) {
            return false;
        }
        // This age uses wall-clock time, as saveToken's cachedAt is compared with
        // currentTimeMillis. storeToken and isTokenValid use elapsedRealtime instead, so
        // timestamps from the two pairs must not be mixed.
        long lastRefreshTime = tokenExists.getTime();
        long currentTime = System.currentTimeMillis();
        long tokenAge = currentTime - lastRefreshTime;

        return tokenAge <= 259200000L; // 3 days in milliseconds
    }
}
