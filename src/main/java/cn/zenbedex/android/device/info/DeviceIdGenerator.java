/*
 * Chooses a device id by reading the copies stored in shared preferences and in a file,
 * transforming each with a per-store key from the native helper, and counting identical results.
 * If IdChecker asks for a new id or nothing is countable, a fresh id is derived from a random
 * UUID; otherwise the most frequent copy wins. Either way an IdSaveTask thread writes the id back
 * to both stores. The static flags are reset on each generate call, while cachedId is rebuilt only
 * when a stored copy wins.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbedex.android.core.util.PreferencesHelper;
import cn.zenbedex.android.cache.FileMigrator;
import cn.zenbedex.android.cache.FileUtils;
import cn.zenbedex.android.device.cache.IdChecker;
import cn.zenbedex.android.device.crypto.CryptoUtil;
import cn.zenbedex.android.shell.common.DeviceInfo;
import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public final class DeviceIdGenerator {
    /**
     * Preferences copy, decoded separator, file copy; set only when a stored copy wins, so a fresh
     * id leaves the earlier value in place.
     */
    private static String cachedId;
    /**
     * Bits from the last generate call: 2 and 4 for an empty preference or file copy, 32 or 64 for
     * a failed transform, 512 and 1024 for a copy that lost the vote.
     */
    private static int flags;

    /**
     * Writes the id back through the reverse transform, type 1 into preferences and type 2 into
     * the file, and swallows any failure.
     */
    static final class IdSaveTask implements Runnable {
        private Context context;
        private String id;

        IdSaveTask(Context context, String id) {
            this.id = id;
            this.context = context;
        }

        @Override
        public final void run() {
            try {
                PreferencesHelper.putString(this.context, FileMigrator.withSuffix(DeviceIdGenerator.decode("381d444302080106175449004413", 78)), DeviceIdGenerator.decrypt(1, this.id));
                DeviceIdGenerator.saveValue(this.context, DeviceIdGenerator.decrypt(2, this.id));
            } catch (Exception unused) {
            }
        }
    }

    public static String generate(Context context) {
        flags = 0;
        // Slot 0 is never filled in copies, so only slot 1 (preferences) and slot 2 (file) can
        // vote.
        String[] copies = new String[3];
        String[] stored = new String[3];
        FileMigrator.migrateFile(context, new File(context.getFilesDir().getAbsolutePath(), decode("62165c0552", 15)).getAbsolutePath(), decode("383d646322282126377469206433", 110));
        FileMigrator.migrate(context, decode("387b2225646e676071322f662275", 40));
        stored[0] = "";
        String preferenceId = PreferencesHelper.getString(context, FileMigrator.withSuffix(decode("385a0304454f464150130e470354", 9)), "");
        if ("".equals(preferenceId)) {
            preferenceId = null;
        }
        stored[1] = preferenceId;
        stored[2] = readStored(context);
        // mark every source that had no stored value
        for (int i = 1; i < 3; i++) {
            if (stored[i] == null || stored[i].length() == 0) {
                // Example: empty preferences with a file copy give flags 2, and both empty give 6.
                flags |= 1 << i;
            }
        }
        // An empty value or a missing key yields null here, which drops that slot from the vote.
        copies[1] = encryptOrFlag(1, stored[1]);
        copies[2] = encryptOrFlag(2, stored[2]);
        Map<String, Integer> votes = new HashMap<>();
        for (int i = 0; i < 3; i++) {
            String info = copies[i];
            if (!TextUtils.isEmpty(info)) {
                if (!decode("2226243d", 126).equals(info)) {
                    if (votes.containsKey(info)) {
                        votes.put(info, Integer.valueOf(votes.get(info).intValue() + 1));
                    } else {
                        votes.put(info, 1);
                    }
                }
            }
        }
        // The new id comes from a random UUID passed through the native helper, and it is saved
        // off the calling thread. Copies that all equal the marker leave no vote either.
        if (IdChecker.needsNewId(copies) || votes.isEmpty()) {
            String newId = (String) HelperJNI.K₭₭₭kKk₭k(2, new Object[]{UUID.randomUUID().toString()});
            Thread saveThread = new Thread(new IdSaveTask(context, newId));
            saveThread.setName(decode("382b313933212b6f", 115));
            // generate returns before the save finishes, so an immediate second call can still
            // read the old stores.
            saveThread.start();
            return newId;
        }
        // the most frequent value comes first
        TreeMap<String, Integer> ranked = new TreeMap<>(new CountComparator(votes));
        // Counts 2 and 1 put the shared copy first, while counts 1 and 1 compare equal, so the map
        // keeps only the key the HashMap iterates first.
        ranked.putAll(votes);
        String id = ranked.firstKey();
        Thread saveThread = new Thread(new IdSaveTask(context, id));
        saveThread.setName(decode("38302a22283a3074", 104));
        saveThread.start();
        // A missing copy sets neither bit; only a present copy that differs does.
        if (copies[1] != null && !id.equals(copies[1])) {
            flags |= 512;
        }
        if (copies[2] != null && !id.equals(copies[2])) {
            flags |= 1024;
        }
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(copies[1])) {
            sb.append(copies[1]);
        }
        sb.append(decode("6f", 21));
        if (!TextUtils.isEmpty(copies[2])) {
            sb.append(copies[2]);
        }
        cachedId = sb.toString();
        return id;
    }

    static int getFlags() {
        return flags;
    }

    // Decodes a hex string whose bytes are XOR-chained with the given code.
    private static String decode(String data, int code) {
        try {
            int len = data.length() / 2;
            char[] data2 = data.toCharArray();
            byte[] rsource = new byte[len];
            for (int i = 0; i < len; i++) {
                rsource[i] = (byte) (("0123456789abcdef".indexOf(data2[i << 1]) << 4) | "0123456789abcdef".indexOf(data2[(i << 1) + 1]));
            }
            // The first byte is XORed with 76, and each later byte with the previous decoded byte
            // and code ^ 67, so decoding runs strictly left to right.
            byte p = (byte) (code ^ 67);
            rsource[0] = (byte) (rsource[0] ^ 76);
            byte p2 = rsource[0];
            for (int i2 = 1; i2 < len; i2++) {
                rsource[i2] = (byte) (rsource[i2] ^ p2 ^ p);
                p2 = rsource[i2];
            }
            return new String(rsource, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // An empty input fails on rsource[0] and also ends here with an empty string.
            return "";
        }
    }

    public static String getCachedId() {
        return cachedId;
    }

    /**
     * Null input, a missing native key or any cipher error all give null.
     */
    private static String decrypt(int type, String origin) {
        if (origin == null) {
            return null;
        }
        String key = (String) HelperJNI.K₭₭₭kKk₭k(3, new Object[]{type});
        if (key == null) {
            return null;
        }
        try {
            return new String(CryptoUtil.decrypt(origin.getBytes(decode("3926356c32", 100)), key.getBytes(decode("3920336a34", 98))), decode("39495a035d", 11));
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Shares the class lock with saveValue, so this read cannot overlap the save thread's file
     * write.
     */
    private static synchronized String readStored(Context context) {
        return FileUtils.readFileHeader(new File(context.getFilesDir().getAbsolutePath(), FileMigrator.withSuffix(decode("62044e1740", 29))));
    }

    /**
     * Only a thrown cipher error logs and sets bit 16 << type; a missing key or empty input
     * returns null without flagging.
     */
    private static String encryptOrFlag(int type, String origin) {
        String key = (String) HelperJNI.K₭₭₭kKk₭k(3, new Object[]{type});
        if (key == null) {
            return null;
        }
        if (TextUtils.isEmpty(origin)) {
            return null;
        }
        try {
            return new String(CryptoUtil.encrypt(origin.getBytes(decode("3925366f31", 103)), key.getBytes(decode("392b38613f", 105))), decode("3902114816", 64));
        } catch (Throwable cause) {
            DeviceInfo.log(DeviceInfo.Tag.ERROR, cause.getMessage());
            flags |= 16 << type;
            return null;
        }
    }

    private static synchronized void saveValue(Context context, String value) {
        FileUtils.writeFile(new File(context.getFilesDir().getAbsolutePath(), FileMigrator.withSuffix(decode("62713b6235", 104))), value);
    }
}
