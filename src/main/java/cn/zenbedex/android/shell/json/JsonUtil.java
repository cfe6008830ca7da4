package cn.zenbedex.android.shell.json;

import android.text.TextUtils;

import cn.zenbedex.android.core.util.CryptoUtils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {

    // Strips fields from the object once its estimated encoded size reaches the limit.
    public static String trimObject(JSONObject json, int limit) {
        // Multiplying by 4/3 estimates the encoded size. For example, a 300-character string gives
        // (300*4)/3 = 400.
        int jsonLen = (json.toString().length() << 2) / 3;
        if (jsonLen >= limit) {
            String appArr = json.optString(decode("033339", 0x3e));
            if (!TextUtils.isEmpty(appArr)) {
                JSONArray jsonArr = null;
                try {
                    // A value that does not parse as an array leaves the object unchanged.
                    jsonArr = new JSONArray(appArr);
                } catch (JSONException e) {
                    return json.toString();
                }
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject entry = jsonArr.optJSONObject(i);
                    if (entry != null) {
                        // Entries that are not objects are skipped.
                        entry.remove(decode("1c3724323c21", 0x33));
                    }
                }
                try {
                    // The edited array replaces the original string value, so later toString calls
                    // reflect the removals.
                    json.put(decode("035c56", 0x51), jsonArr);
                } catch (JSONException e) {
                }
                if ((json.toString().length() << 2) / 3 > limit) {
                    // The estimate is taken again after the removals. This runs only when it is
                    // strictly over the limit, whereas the outer check also lets equality through.
                    json.remove(decode("03616b", 0x6c));
                }
            }
        }
        return json.toString();
    }
    
    /**
     * Adds a "sign" field, the hex HMAC-SHA256 of the object's text under the secret, and returns
     * the text. With no secret the object is returned unsigned.
     */
    public static String sign(JSONObject json, String secret) throws Exception {
        if (!TextUtils.isEmpty(secret)) {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA256"));
            byte[] digest = mac.doFinal(json.toString().getBytes("UTF-8"));
            json.put("sign", CryptoUtils.toHexString(digest));
        }
        return json.toString();
    }

    // Hex-decodes the input, then undoes a chained XOR keyed by the seed.
    private static String decode(String hex, int seed) {
        try {
            int strLen = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bs = new byte[strLen];
            for (int i = 0; i < strLen; i++) {
                bs[i] = (byte) ((("0123456789abcdef".indexOf(chars[i << 1]) << 4) | "0123456789abcdef".indexOf(chars[(i << 1) + 1])));
            }
            // The first byte uses a different constant than the decoder in the other class, so
            // encoded strings cannot be moved between classes.
            bs[0] = (byte) (bs[0] ^ 110);
            byte pre = bs[0];
            byte mask = (byte) (19 ^ seed);
            for (int i = 1; i < strLen; i++) {
                bs[i] = (byte) (pre ^ bs[i] ^ mask);
                pre = bs[i];
            }
            return new String(bs, "UTF-8");
        } catch (Exception ex) {
        	ex.printStackTrace();
            return "";
        }
    }
	
}
