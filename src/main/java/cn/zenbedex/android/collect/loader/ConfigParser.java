package cn.zenbedex.android.collect.loader;

import android.text.TextUtils;

import cn.zenbedex.android.SdkRoot.BaseLoader;
import cn.zenbedex.android.device.info.ConfigStore;

import java.util.List;
import java.util.Map;

final class ConfigParser implements BaseLoader.ConfigListener {

    // Looks through the matching header values and passes the first usable entry of each to the config store.
    @Override
    public final void parse(Map headerFields) {
        if (headerFields == null) {
            return;
        }
        try {
            // All failures are swallowed, so a null list entry stops processing of the remaining
            // values without reaching the caller.
            List<String> values = (List) headerFields.get(decode("7273541c2b6945414749", 70));
            if (values != null && values.size() > 0) {
                int size = values.size();
                for (int i = 0; i < size; i++) {
                    String value = values.get(i);
                    if (value.contains(decode("796a7b6713", 105))) {
                        String[] parts = value.split(decode("1a", 59));
                        for (String part : parts) {
                            if (part.startsWith(decode("790f1e02", 12))) {
                                // The first five characters are dropped, so the value must be at
                                // least five characters long.
                                String data = part.substring(5, part.length());
                                if (!TextUtils.isEmpty(data)) {
                                    ConfigStore.getInstance().update(data);
                                    // Only the first non-empty matching part of each header value
                                    // goes to the store, but every header value is scanned, so the
                                    // store can be updated more than once.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    // Hex-decodes the input and undoes a chained XOR over its bytes.
    private static String decode(String hex, int seed) {
        try {
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];
            String hexDigits = "0123456789abcdef";
            for (int i = 0; i < length; i++) {
                bytes[i] = (byte) ((hexDigits.indexOf(chars[i * 2]) << 4) | hexDigits.indexOf(chars[(i * 2) + 1]));
            }
            // Unlike the other decoders here, this key depends on seed: seed is XORed with 3,
            // then with the previous decoded byte.
            byte key = (byte) (seed ^ 3);
            bytes[0] = (byte) (bytes[0] ^ 33);
            byte previous = bytes[0];
            for (int i = 1; i < length; i++) {
                bytes[i] = (byte) (key ^ (previous ^ bytes[i]));
                previous = bytes[i];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
