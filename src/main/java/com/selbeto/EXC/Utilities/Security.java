package com.selbeto.EXC.Utilities;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Passwords leave the device only encrypted: AES/CBC over the UTF-8 text, in Base64. The same
 * password always gives the same text, which is what the server stores and compares.
 */
public class Security {

    private static final String KEY = "ExchangerService";
    private static final String IV = "ExchangerAgents!";

    public static String encrypt(String text) throws UnsupportedEncodingException, InvalidKeyException,
            IllegalBlockSizeException, InvalidAlgorithmParameterException, BadPaddingException,
            NoSuchAlgorithmException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(IV.getBytes("UTF-8")));
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
