/*
 * Decodes its argument from Base64 with the platform's DEFAULT flags, XORs each resulting
 * character with 15, and keeps the low byte of each to build the result; any exception during this
 * makes decode return null.
 */
package com.dalrilor.mind.mc.clean.mn;

import android.util.Base64;

public class StrDecoder {
    public static final String decode(String encode) {
        String result = null;
        try {
            String decoded = new String(Base64.decode(encode, Base64.DEFAULT));
            int length = decoded.length();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                bytes[i] = (byte) (decoded.charAt(i) ^ 15);
            }
            result = new String(bytes);
        } catch (Exception e) {
            // undecodable input yields null
        }
        return result;
    }
}
