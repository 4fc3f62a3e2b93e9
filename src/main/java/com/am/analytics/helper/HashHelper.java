/*
 * Turns text into a lowercase hex MD5 or SHA-1 digest; both public methods pass through one shared
 * routine.
 */
package com.am.analytics.helper;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Lowercase hex digests of a text's UTF-8 bytes. A null text gives null.
 */
public class HashHelper {

    public static String MD5(String text) {
        return digest("MD5", text);
    }

    public static String SHA1(String text) {
        return digest("SHA-1", text);
    }

    private static String digest(String algorithm, String text) {
        if (text == null) {
            return null;
        }
        try {
            // Encoding as UTF-8 makes the digest independent of the device's default charset.
            byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // With a Byte argument, %02x prints the value as unsigned in two digits, so -1
                // becomes "ff" and 5 becomes "05"; MD5 therefore yields 32 characters and SHA-1
                // yields 40.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked, so MD5 and SHA1 declare no exception.
            throw new IllegalStateException(e);
        }
    }
}
