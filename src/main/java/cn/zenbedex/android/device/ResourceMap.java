/*
 * Map prefilled with ten string pairs whose keys and values are stored as hex text and decoded in
 * the constructor; the manager argument is not kept. Because it is a plain HashMap, its entries
 * can still be changed after construction.
 */
package cn.zenbedex.android.device;

import java.util.HashMap;

final class ResourceMap extends HashMap {

    // Decodes an obfuscated hex string
    private static String decode(String encoded, int key) {
        try {
            char[] chars = encoded.toCharArray();
            int length = encoded.length() / 2;
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                // Each two hex characters form one byte, for example "a0" gives (10 << 4) | 0 =
                // 160.
                bytes[i] = (byte) ((("0123456789abcdef".indexOf(chars[i << 1]) << 4) | "0123456789abcdef".indexOf(chars[(i << 1) + 1])) & 255);
            }
            // The key argument only sets the mask, key ^ 47, which is applied together with the
            // previous byte to every byte after the first. The first byte uses a fixed 88 instead.
            byte mask = (byte) (key ^ 47);
            byte previous = (byte) (bytes[0] ^ 88);
            bytes[0] = previous;
            for (int i = 1; i < length; i++) {
                previous = (byte) ((bytes[i] ^ previous) ^ mask);
                bytes[i] = previous;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            // Any failure returns an empty string, so two keys that failed to decode would share
            // one entry and the later put would replace the earlier one.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Each call passes its own key, so the one decoder yields a different mask for each string.
     */
    ResourceMap(RiskManager manager) {
        put(decode("30534f4b4c065a4f06591115544e464c5e540f0f445e", 96),
                decode("306a7672753f63763b61647d63212c6d777f75676d36367d67", 89));
        put(decode("302a3632357f23367a3b757d206879272f2b267c763d27", 25),
                decode("3074686c6b217d68257f7a637d3f327369616b797328286379", 71));
        put(decode("30091511165c00155c03110403124f4f0e141c16040e55551e04", 58),
                decode("30362a2e29633f2a673d38213f7d70312b23293b316a6a213b", 5));
        put(decode("30706c686f25796c30786d7a3236776d656f7d772c2c677d", 67),
                decode("30786460672d71642973766f716e702d3e7f656d67757f24246f75", 75));
        put(decode("304b5753541e42570b431d1c410918464e4a471d175c46", 120),
                decode("30776b6f68227e6b267c79607e617f2231706a62687a702b2b607a", 68));
        put(decode("307e6266612b7762386477743c3879636b61737922226973", 77),
                decode("30584440470d51440953564f514842191e5f454d47555f04044f55", 107));
        put(decode("30081410175d01144e124a5f024a5b050d09045e541f05", 59),
                decode("302d3135327824317c26233a243d376c6b2a303832202a71713a20", 30));
        put(decode("30697571763c60753c616672632b2f6e747c76646e35357e64", 90),
                decode("30190501064c10054812170e101a1116054a5f1e040c06141e45450e14", 42));
        put(decode("303b2723246e32276c266f6c317968363e3a376d672c36", 8),
                decode("30130f0b0c461a0f42181d041a101b1c0f4055140e060c1e144f4f041e", 32));
        put(decode("30190501064c1005430807135b5f1e040c06141e45450e14", 42),
                decode("303e2226216b37226f35302937322f282d6d7839232b21333962622933", 13));
    }
}
