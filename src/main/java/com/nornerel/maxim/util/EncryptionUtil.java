/*
 * Holds two helpers: an MD5 hex digest of a string, and a Base64 token built from random bytes, an
 * email address, a phone number and a Base64-decoded key. Both Base64 directions use Android's
 * NO_WRAP flag, so encoded text carries no line breaks.
 */
package com.nornerel.maxim.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class EncryptionUtil {
    private static String toBase64(byte[] bytes)
    {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static byte[] fromBase64(String str)
    {
        return Base64.decode(str, Base64.NO_WRAP);
    }

    public static String getMD5(String str) {
        try{
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes here uses the platform default charset.
            byte[] digest = md.digest(str.getBytes());
            StringBuilder sb = new StringBuilder();

            for (byte aDigest : digest) {
                // Masking with 0xff drops sign extension, and setting bit 0x100 forces three hex
                // digits so that substring(1, 3) keeps two with any leading zero: byte 0x0a
                // becomes 0x10a, then "10a", then "0a".
                int h = aDigest & 0xff;
                h |= 0x100;
                String hex = Integer.toHexString(h).substring(1, 3);
                sb.append(hex);
            }

            return sb.toString();
        }
        catch (NoSuchAlgorithmException ex){
            ex.printStackTrace();
        }

        // Reached only when MD5 is unavailable, giving an empty string.
        return "";
    }

    /**
     * Unlike the static helpers, this is an instance method, so callers need an EncryptionUtil
     * object.
     */
    public String getSpecialToken(String m_strEmailAddress, String m_strPhoneNumber, String privateKEY) {
        String mstrSpecialToken = "";
        byte[] salt = new byte[4 * 4];
        byte[] crc = new byte[4];
        new SecureRandom().nextBytes(salt);
        new SecureRandom().nextBytes(crc);
        try {
            byte[] emailAddress = m_strEmailAddress.getBytes("UTF-8");
            byte[] phoneNumber = m_strPhoneNumber.getBytes("UTF-8");
            byte[] privateKey = fromBase64(privateKEY);
            // The layout is 16 random salt bytes, the UTF-8 email, the UTF-8 phone number, the
            // decoded key bytes, then the 4 random bytes in crc, with no length fields between the
            // parts.
            byte[] buff = new byte[salt.length + emailAddress.length + phoneNumber.length + privateKey.length + crc.length];
            ByteBuffer bbuff = ByteBuffer.wrap(buff);
            bbuff.put(salt);
            bbuff.put(emailAddress);
            bbuff.put(phoneNumber);
            bbuff.put(privateKey);
            bbuff.put(crc);
            mstrSpecialToken = toBase64(bbuff.array());
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        // Empty only if the UTF-8 encoding is rejected.
        return mstrSpecialToken;
    }
}
