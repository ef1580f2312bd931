package com.dalrilor.mind.mc.clean.mn;

import com.dalrilor.mind.mc.clean.ads.insdagfgal.remote.DesDecryptor;

public class StrDecoder {
    public static final String decode(String encode) {
        String result = null;
        try {
            String decoded = new String(DesDecryptor.Base64Decoder.decode(encode));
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
