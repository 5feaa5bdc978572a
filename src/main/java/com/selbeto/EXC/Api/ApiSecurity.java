package com.selbeto.EXC.Api;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Keys that the push registration service checks.
 */
public class ApiSecurity {

    public static class SecurityKey {

        /**
         * The SHA-256 of the app's name and the phone number, as hex.
         */
        public static String generate(String phoneNumber) {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                byte[] hash = digest.digest(("ExchangerService:" + phoneNumber).getBytes(StandardCharsets.UTF_8));
                StringBuilder key = new StringBuilder();
                for (byte b : hash) {
                    key.append(String.format("%02x", b));
                }
                return key.toString();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
