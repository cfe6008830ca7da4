/*
 * Provides symmetric encrypt and decrypt helpers over javax.crypto Cipher, taking every algorithm,
 * transformation and charset name from the private decode. encrypt returns the ciphertext as hex
 * text bytes, and decrypt expects that same hex form and turns it back with CryptoUtils.hexToBytes
 * before calling doFinal, so the two work as a pair under the same key. decryptToString instead
 * takes Base64 text. encrypt turns any failure into null, while decrypt and decryptToString let
 * exceptions reach the caller.
 */
package cn.zenbedex.android.device.crypto;

import android.text.TextUtils;
import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import cn.zenbedex.android.core.util.CryptoUtils;

public final class CryptoUtil {
    // Turns the hex string into bytes, then undoes the chained XOR with the given seed.
    private static String decode(String hex, int key) {
        try {
            byte[] bytes = new byte[hex.length() / 2];
            char[] chars = hex.toCharArray();
            for (int i = 0; i < bytes.length; i++) {
                int index = i << 1;
                int data = "0123456789abcdef".indexOf(chars[index]) << 4;
                data |= "0123456789abcdef".indexOf(chars[index + 1]);
                bytes[i] = (byte) (data);
            }
            // The key is folded into a one-byte mask. For example, 77 gives 77 ^ 8 = 69.
            byte mask = (byte) (key ^ 8);
            // Only the first byte gets this fixed mask before the chained XOR with the mask starts
            // at the second byte.
            bytes[0] ^= 2;
            byte previous = bytes[0];
            for (int i = 1; i < bytes.length; i++) {
                int data = previous ^ bytes[i] ^ mask;
                bytes[i] = (byte) data;
                previous = bytes[i];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String decryptToString(String jsonData, String keyValue) throws Exception {
        // Null or empty input or key returns null before any decoding is tried.
        if (TextUtils.isEmpty(jsonData) || TextUtils.isEmpty(keyValue)) {
            return null;
        }
        // Base64.decode throws IllegalArgumentException on malformed text, and that exception
        // propagates.
        byte[] data = Base64.decode(jsonData, Base64.DEFAULT);
        byte[] key = keyValue.getBytes(decode("7744570e50", 77));

        if (data == null || key == null) {
            return null;
        }
        // The key bytes must have a length the algorithm accepts, or cipher.init throws.
        Key secretKey = new SecretKeySpec(key, decode("434052", 76));
        Cipher cipher = Cipher.getInstance
                (decode("434d5f35234f4824365241592f2c784c49444e40", 65));
        cipher.init(Cipher.DECRYPT_MODE, secretKey);

        byte[] decResult = cipher.doFinal(data);
        return new String(decResult, decode("7734277e20", 61));
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        if (data == null || key == null) {
            return null;
        }
        byte[] encodeResult;
        try {
            Key secretKey = new SecretKeySpec(key, decode("436577", 105));
            Cipher cipher = Cipher.getInstance(decode("4307157f6905026e7c180b1365663206030e040a", 11));
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            // The ciphertext is written as hex text, so the returned array is twice the ciphertext
            // length.
            encodeResult = CryptoUtils.toHexString(cipher.doFinal(data)).getBytes(decode("7762712876", 107));
        } catch (Exception e) {
            // Any failure, including an unsuitable key length or a failed doFinal, is reported as
            // null.
            return null;
        }
        return encodeResult;
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        if (data == null || key == null) {
            return null;
        }
        Key secretKey = new SecretKeySpec(key, decode("430d1f", 1));
        Cipher cipher = Cipher.getInstance(decode("4333214b5d31365a482c3f2751520632373a303e", 63));
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        // data is read as hex text and converted back to raw bytes, matching the output of
        // encrypt.
        return cipher.doFinal(CryptoUtils.hexToBytes(new String(data, decode("7771623b65", 120))));
    }
}
