/*
 * cipher derives the AES key from the key text and builds a Cipher for either mode. encrypt draws
 * a fresh random IV for every call and puts it in front of the cipher text. decrypt splits those
 * first bytes back off to use as the IV.
 */
package com.sky;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) with a 128-bit key taken from the SHA-256 of the key text. The
 * encrypted text is Base64 of a random IV followed by the cipher text.
 */
public class CryptoUtil {

    /**
     * 16 bytes is the AES block size. encrypt and decrypt both rely on the IV occupying exactly
     * the first 16 decoded bytes.
     */
    private static final int IV_LENGTH = 16;

    private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
        // Only the first 16 of the 32 SHA-256 bytes are kept, giving an AES-128 key. The same key
        // text always yields the same key.
        byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                .digest(key.getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    public static String encrypt(String text, String key) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
            // copyOf copies the IV into a buffer sized for both parts, and arraycopy then fills it
            // from byte 16 on. For example, "hello" encrypts to one 16-byte block after PKCS5
            // padding, giving 32 bytes and 44 Base64 characters.
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    public static String decrypt(String text, String key) {
        try {
            byte[] in = Base64.decode(text, Base64.DEFAULT);
            byte[] plain = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(in, IV_LENGTH))
                    .doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            // A wrong key or altered text usually fails the padding check and comes out here as an
            // unchecked IllegalArgumentException. encrypt instead wraps its failures in
            // IllegalStateException.
            throw new IllegalArgumentException("decrypt failed", e);
        }
    }
}
