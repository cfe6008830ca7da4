/*
 * Moves stored preference values and files from their older names to names extended with a
 * mode-dependent segment and an encrypted user id, so that data written under the earlier naming
 * carries over. withSuffix, withDeviceId and withDeviceIdAndUid build the target names.
 * migrate(Context, String) copies a preference value, migrateFile renames a file in place, and
 * migrate(Context) moves a value from a device-id key to a device-and-uid key. For two particular
 * names a completion flag is checked before moving and written after a successful move, so those
 * moves happen once. Every literal key, separator and marker comes from the private decode helper
 * at run time.
 */
package cn.zenbedex.android.cache;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbedex.android.core.SdkIdentity;
import cn.zenbedex.android.core.Config;
import cn.zenbedex.android.core.util.CryptoUtils;
import cn.zenbedex.android.core.util.PreferencesHelper;

import java.io.File;

public final class FileMigrator {

    /**
     * Adds a fixed segment only when Config.MODE matches one value, then a separator and the
     * encrypted uid only when getUid is non-null; with neither, the base name comes back
     * unchanged, which the migrate methods treat as nothing to move.
     */
    public static String withSuffix(String baseName) {
        String key = CryptoUtils.getUid();
        String name = baseName;
        if (decode("6e68796b", 19).equals(Config.MODE)) {
            name += decode("6e475644", 60);
        }
        if (key != null) {
            name += decode("33", 84) + CryptoUtils.encrypt(key);
        }
        return name;
    }

    // Decodes a hex string that was obfuscated with a chained XOR.
    private static String decode(String data, int seed) {
        // Each pair of hex characters becomes one byte, and an odd trailing character is ignored
        // because length is half the string length. Any exception is printed and yields an empty
        // string.
        try {
            int length = data.length() / 2;
            char[] chars = data.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i << 1;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            // The mask depends on seed, so the same hex text gives different output for different
            // call sites.
            byte mask = (byte) (seed ^ 0x6a);
            bytes[0] ^= 0x1e;
            byte previous = bytes[0];
            // Each byte is unmasked with the previously decoded byte, so bytes must be processed
            // in order and a change to one encoded byte alters every later output byte.
            for (int i = 1; i < length; i++) {
                bytes[i] = (byte) (previous ^ bytes[i] ^ mask);
                previous = bytes[i];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void migrate(Context ctx, String name) {
        String flagKey;
        int seed;
        String encodedKey;
        // Picks the pair of flag keys for the current mode, so completion flags for one mode do
        // not suppress moves in the other.
        if (decode("6d4a584a", 50).equals(Config.MODE)) {
            flagKey = decode("6c3c3d0311033d3611001c2a3d", 123);
            seed = 49;
            encodedKey = "6c7677495b4977715b47566077";
        } else {
            flagKey = decode("6c7c7e4051437d7651405c6a7d", 59);
            seed = 27;
            encodedKey = "6c5c5e6071635d5b716d7c4a5d";
        }
        String secondFlagKey = decode(encodedKey, seed);

        // Reads the source value under the plain name, then retries under the name plus the
        // encrypted uid. It returns when both are empty or when the uid is null and the first read
        // was empty.
        String content = PreferencesHelper.getString(ctx, decode("781a233d0a18020610", 123), name, "");
        if (TextUtils.isEmpty(content)) {
            String key = CryptoUtils.getUid();
            if (key != null) {
                String suffixedName = name + decode("33", 80) + CryptoUtils.encrypt(key);
                content = PreferencesHelper.getString(ctx, decode("78330a1423312b2f39", 82), suffixedName, "");
            }
            if (TextUtils.isEmpty(content)) {
                return;
            }
        }
        // For this name and the one below, a stored completion marker means the copy already ran,
        // so the method returns before touching the target.
        if (decode("4a353e3929252127292928", 79).equals(name)) {
            String migrated = PreferencesHelper.getString(ctx, flagKey, "");
            if (decode("2f", 104).equals(migrated)) {
                return;
            }
        }
        if (decode("6a194047060c050213504d044017", 99).equals(name)) {
            String migrated = PreferencesHelper.getString(ctx, secondFlagKey, "");
            if (decode("2f", 18).equals(migrated)) {
                return;
            }
        }

        String migratedKey = withSuffix(name);
        // An unchanged name means source and target keys coincide, and copying would change
        // nothing.
        if (name.equals(migratedKey)) {
            return;
        }

        // The copy happens only when the target is empty, so an existing value is never
        // overwritten, and the completion markers are set only when a copy was made.
        if (TextUtils.isEmpty(PreferencesHelper.getString(ctx, migratedKey, ""))) {
            PreferencesHelper.putString(ctx, migratedKey, content);
            if (decode("4a12191e0e0206000e0e0f", 104).equals(name)) {
                PreferencesHelper.putString(ctx, flagKey, decode("2f", 76));
            }

            if (decode("6a1f4641000a030415564b024611", 101).equals(name)) {
                PreferencesHelper.putString(ctx, secondFlagKey, decode("2f", 15));
            }
        }

    }

    /**
     * Carries a value from the device-id key to the device-and-uid key. The old key is removed
     * whenever it held a value, even when the new key already had one and was left as it was.
     */
    public static void migrate(Context ctx) {
        String oldKey = withDeviceId(decode("6a4d14044050", 55));
        String newKey = withDeviceIdAndUid(decode("6a772e3e7a6a", 13));
        if (oldKey.equals(newKey)) {
            return;
        }
        String oldValue = PreferencesHelper.getString(ctx, oldKey, "");
        String newValue = PreferencesHelper.getString(ctx, newKey, "");
        if (!TextUtils.isEmpty(oldValue)) {
            if (TextUtils.isEmpty(newValue)) {
                PreferencesHelper.putString(ctx, newKey, oldValue);
            }
            PreferencesHelper.remove(ctx, oldKey);
        }
    }

    /**
     * Digests both ids and the uid joined by separators. A null uid is concatenated as the text
     * null, so the key still forms.
     */
    public static String withDeviceIdAndUid(String key) {
        String identity = SdkIdentity.primaryId + decode("33", 80) + SdkIdentity.secondaryId
                + decode("33", 63) + CryptoUtils.getUid();
        return key + decode("33", 38) + CryptoUtils.digestHex(identity);
    }

    /**
     * Leaves the uid out of the digest, so this key stays the same when the uid changes.
     */
    public static String withDeviceId(String key) {
        String identity = SdkIdentity.primaryId + decode("33", 63) + SdkIdentity.secondaryId;
        return key + decode("33", 60) + CryptoUtils.digestHex(identity);
    }

    public static void migrateFile(Context ctx, String path, String name) {
        File file = new File(path);
        String flagKey;
        int seed;
        String encodedKey;
        if (decode("6d001200", 120).equals(Config.MODE)) {
            flagKey = decode("6c1e1f2133211f1433223e080a", 89);
            seed = 109;
            encodedKey = "6c2a2b1507152b2d071b0a3c3e";
        } else {
            flagKey = decode("6c2c2e1001132d2601100c3a38", 107);
            seed = 49;
            encodedKey = "6c76744a5b4977715b47566062";
        }
        String secondFlagKey = decode(encodedKey, seed);
        // When the plain path is missing, tries path plus separator plus encrypted uid. With a
        // null uid, file still points at the missing path, and the exists check below returns.
        if (!file.exists()) {
            String key = CryptoUtils.getUid();
            if (key != null) {
                String newFile = path + decode("33", 33) + CryptoUtils.encrypt(key);
                file = new File(newFile);
                if (!file.exists()) {
                    return;
                }
            }
        }
        // The target name is built from the original path's name, not from the fallback file, so
        // both sources map to the same target.
        String newName = withSuffix(new File(path).getName());
        if (file.getName().equals(newName)) {
            return;
        }
        if (decode("4a28232434383c3a343435", 82).equals(name)) {
            String migrated = PreferencesHelper.getString(ctx, flagKey, "");
            if (decode("2f", 82).equals(migrated)) {
                return;
            }
        }
        if (decode("6a752c2b6a60696e7f3c21682c7b", 15).equals(name)) {
            String migrated = PreferencesHelper.getString(ctx, secondFlagKey, "");
            if (decode("2f", 55).equals(migrated)) {
                return;
            }
        }

        File newFile = new File(file.getParent(), newName);
        // Skips when the source is gone or the target already exists, so no file is overwritten.
        if (!file.exists() || newFile.exists()) {
            return;
        }
        // Completion markers are written only when FileUtils.move reports success.
        if (FileUtils.move(file, newFile)) {
            if (decode("4a7a7176666a6e68666667", 0).equals(name)) {
                PreferencesHelper.putString(ctx, flagKey, decode("2f", 23));
            }
            if (decode("6a4c151253595057460518511542", 54).equals(name)) {
                PreferencesHelper.putString(ctx, secondFlagKey, decode("2f", 46));
            }
        }
    }
}
