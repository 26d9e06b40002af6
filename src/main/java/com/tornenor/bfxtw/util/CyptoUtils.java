/*
 * Hashes and encrypts text as UTF-8 bytes, and returns both results as lower-case hex through
 * toHex; any failure of the crypto provider comes back as an IllegalStateException.
 */
package com.tornenor.bfxtw.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The digests and the cipher of the API calls.
 */
public class CyptoUtils {

    /** MD5 of the text's UTF-8 bytes, as lower-case hex. */
    public static String getMd5Value(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // MD5 yields 16 bytes, so the result is always 32 hex characters.
            return toHex(md5.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** DES (ECB, PKCS5 padding, the key's first 8 bytes) of the text's UTF-8 bytes, as lower-case hex. */
    public static String des_encrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            // Padding rounds up to whole 8-byte blocks: 5 bytes of text give 8 bytes, or 16 hex
            // characters, and 8 bytes give 16 bytes, or 32 characters.
            return toHex(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Masking makes the byte unsigned, so -1 becomes 255 and prints as "ff"; %02x pads 10
            // to "0a".
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
