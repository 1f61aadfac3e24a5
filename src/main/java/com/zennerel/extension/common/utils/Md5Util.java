/*
 * Hex MD5 helpers whose two entry points return the same string for the same input.
 */
package com.zennerel.extension.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * The MD5 of the UTF-8 bytes as 32 lower-case hex digits.
     */
    public static String md5(String text) {
        try {
            // A null text throws NullPointerException here.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                // The mask undoes sign extension. The byte 0xA5 is -91, b >> 4 is -6, and & 0xF
                // turns that into 10, printed as 'a'. The low nibble 5 follows, so the byte
                // becomes "a5".
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Same digest as md5: registration hashes with this one and login with md5, so they must
     * agree.
     */
    public static String getMd5String(String text) {
        return md5(text);
    }

}
