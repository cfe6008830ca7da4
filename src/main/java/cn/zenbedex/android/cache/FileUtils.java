package cn.zenbedex.android.cache;

import android.os.Build;
import android.system.Os;
import android.system.OsConstants;

import cn.zenbedex.android.core.util.CryptoUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Static file helpers. Every method swallows I/O failures and reports them as null, an empty
 * result or false, so callers never see an exception.
 */
public final class FileUtils {

    /**
     * Holds the lines from readProcessLines. The list is copy-on-write so it can be returned
     * directly and iterated while another thread fills or clears it.
     */
    private static final List cachedLines = new CopyOnWriteArrayList();

    /**
     * Reads at most the first 1024 bytes of the file in one read call. Returns null if the file is
     * missing, unreadable or empty, or if the read fails.
     */
    public static String readFileHeader(File f) {
        FileInputStream inputStream = null;
        try {
            if (f.exists() && f.canRead()) {
                inputStream = new FileInputStream(f);
                byte[] buffer = new byte[1024];
                int n = inputStream.read(buffer);
                inputStream.close();
                // A single read may return fewer than 1024 bytes, so only the first n bytes are
                // decoded.
                return n == -1 ? null : new String(buffer, 0, n, decodeString("1e3d2e7729", 113));
            }
        } catch (Exception ignore) {
        } finally {
            // The stream may already be closed here. A second close is harmless and any error from
            // it is ignored.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ex) {

            }
        }
        return null;

    }

    /**
     * Returns null if the file is missing, unreadable or fails to read, and "" if it is empty.
     * This lets callers tell "no file" apart from "empty file".
     */
    public static String readFileContent(String path) {
        File f = new File(path);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        FileInputStream inputStream = null;
        if (f.exists() && f.canRead()) {
            try {
                inputStream = new FileInputStream(f);
                byte[] buffer = new byte[1024];
                int n;
                while ((n = inputStream.read(buffer)) != -1) {
                    bos.write(buffer, 0, n);
                }
                byte[] result = bos.toByteArray();
                // Both patterns are removed from the whole text, so a match can span former line
                // boundaries.
                if (result != null && result.length != 0) {
                    return new String(result, decodeString("1e6b78217f", 39)).replaceAll(decodeString("375b", 36), "").replaceAll(decodeString("4b", 89), "");
                }
                return "";
            } catch (Exception ignore) {
            } finally {
                try {
                    if (inputStream != null)
                        inputStream.close();
                } catch (IOException ignored) {
                }
                try {
                    bos.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Turns a hex string into bytes and then undoes a chained XOR. Each output byte depends on the
     * previous decoded byte, so the bytes must be processed in order from index 0. An odd trailing
     * hex digit is ignored. Any failure, including an empty input, prints the stack trace and
     * returns "".
     */
    private static String decodeString(String hex, int key) {
        try {
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; ++i) {
                bytes[i] = (byte) (("0123456789abcdef".indexOf(chars[i << 1]) << 4) | ("0123456789abcdef".indexOf(chars[(i << 1) + 1])));
            }
            // Only the low 8 bits of the key matter once it is combined with a byte.
            key ^= 0x004D;
            bytes[0] ^= 0x006B;
            byte previous = bytes[0];
            for (int i = 1; i < length; ++i) {
                bytes[i] = (byte) (previous ^ bytes[i] ^ key);
                previous = bytes[i];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }


    /**
     * Reads the file only while the cache is empty; after that every call returns the same shared
     * list. Reading stops after 10240 lines. If the read fails partway, the lines read so far stay
     * cached until clearCache is called.
     */
    public static synchronized List readProcessLines() {
        if (cachedLines.size() > 0) {
            return cachedLines;
        } else {
            BufferedReader reader = null;
            try {
                String processPath = String.format(Locale.US, decodeString("44500d120343054e444d031e0c", 66), android.os.Process.myPid());
                reader = new BufferedReader(new FileReader(processPath));
                String line;
                // The line is read before the count is checked, so the line at index 10240 is
                // consumed but never added.
                for (int i = 0; (line = reader.readLine()) != null && i < 10240; i++) {
                    cachedLines.add(line);
                }
            } catch (Throwable ignored) {

            } finally {
                CryptoUtils.closeQuietly(reader);
            }
            return cachedLines;
        }
    }

    /**
     * Returns key-to-value pairs for the listed keywords. A null path or a missing file gives an
     * empty map. With a separator, a line matches only when its trimmed first field equals a
     * keyword exactly and a second field exists. Without one, any line containing a keyword is
     * stored whole. Later lines overwrite earlier ones for the same key.
     */
    public static Map findMatchingLines(String path, List keywords, String separator) {
        Map result = new HashMap();
        if (path == null) {
            return result;
        } else if (!(new File(path)).exists()) {
            return result;
        } else {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), decodeString("1e05164f11", 73)));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!StringUtils.isEmpty(separator)) {
                        List pair = StringUtils.split(line, separator);
                        if (!pair.isEmpty()) {
                            String key = ((String) pair.get(0)).trim();
                            if (key.length() != 0) {
                                if (keywords.contains(key) && pair.size() > 1) {
                                    result.put(key, ((String) pair.get(1)).trim());
                                }
                            }
                        }
                    } else {
                        Iterator iterator = keywords.iterator();

                        while (iterator.hasNext()) {
                            String keyword = (String) iterator.next();
                            if (line.contains(keyword)) {
                                result.put(keyword, line);
                            }
                        }
                    }
                }
            } catch (Exception ignored) {

            } finally {
                try {
                    if (reader != null)
                        reader.close();
                } catch (IOException ignored) {
                }

            }

            return result;
        }
    }

    public static boolean copyFile(File from, File to) {
        return copyFile(from.getAbsolutePath(), to.getAbsolutePath());
    }

    /**
     * Renames the file; when that fails, copies it and deletes the source.
     */
    public static boolean move(File from, File to) {
        if (from.renameTo(to)) {
            return true;
        }
        return copyFile(from, to) && from.delete();
    }

    /**
     * Returns false on any failure or when text is null. The file is created if it does not exist.
     * It is then made readable by all users: through setReadable on SDK 9 and above, with chmod as
     * a fallback on SDK 21 and above, and through reflection on older SDKs.
     */
    public static boolean writeFile(File file, String text) {
        FileOutputStream out = null;
        try {
            File data = new File(file.toString());
            if (!data.exists()) {
                data.createNewFile();
            }
            if (!file.canWrite()) {
                return false;
            }
            if (text == null) {
                return false;
            }
            out = new FileOutputStream(file);
            byte buffer[] = text.getBytes(decodeString("1e283b623c", 100));
            out.write(buffer);
            // Both branches call the same method. The reflective path avoids a direct call on
            // platforms older than SDK 9.
            if (PermissionUtils.isSdkAtLeast(Build.VERSION_CODES.GINGERBREAD)) {
                if (!file.setReadable(true, false)
                        && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
                    Os.chmod(file.getAbsolutePath(), OsConstants.S_IRUSR | OsConstants.S_IWUSR | OsConstants.S_IRGRP | OsConstants.S_IROTH);
                }
            } else {
                Method method = file.getClass().getMethod(decodeString("187e794e5f6c6d6d6b6661", 37),
                        new Class[]{Boolean.TYPE, Boolean.TYPE});
                method.invoke(file, new Object[]{Boolean.valueOf(true), Boolean.valueOf(false)});
            }
            return true;
        } catch (Exception ignored) {
            return false;
        } finally {
            try {
                if (out != null)
                    out.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Overwrites the target file. Returns false if opening, reading or writing throws, and true
     * otherwise.
     */
    private static boolean copyFile(String from, String to) {
        {
            FileInputStream fis = null;
            FileOutputStream fos = null;
            try {
                fis = new FileInputStream(from);
                fos = new FileOutputStream(to);
                byte[] buf = new byte[1024];
                int i;
                while ((i = fis.read(buf)) > 0) {
                    fos.write(buf, 0, i);
                }
            } catch (Throwable e) {
                return false;
            } finally {
                CryptoUtils.closeQuietly(fis);
                CryptoUtils.closeQuietly(fos);
            }
        }
        return true;
    }

    public static void clearCache() {
        cachedLines.clear();
    }

    /**
     * Never returns null. On a failure it returns whatever bytes were read before the error, which
     * may be none.
     */
    public static byte[] readBytes(String filePath) {
        FileInputStream is = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            is = new FileInputStream(filePath);
            byte[] bytes = new byte[4096];
            int count;
            while ((count = is.read(bytes)) != -1) {
                baos.write(bytes, 0, count);
            }
        } catch (Exception e) {

        } finally {
            CryptoUtils.closeQuietly(is);
            CryptoUtils.closeQuietly(baos);
        }
        return baos.toByteArray();
    }


}
