package com.gardevia.android;

import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Digests as lowercase hex.
 */
class Digests {
    /** SHA-256 of the text's UTF-8 bytes. */
    static String sha256(String text) throws Exception {
        // Gives 64 hex characters for the 32 digest bytes.
        return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8")));
    }

    /** HMAC-SHA256 of the text under the key. */
    static String hmacSha256(String text, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
        return hex(mac.doFinal(text.getBytes("UTF-8")));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        // %02x keeps the leading zero, so each byte gives exactly two characters, for example 0x0a
        // gives "0a" and not "a".
        for (byte x : bytes)
            sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
