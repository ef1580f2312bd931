package com.dalrilor.mind.mc.clean.ads.insdagfgal.remote;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 配置接口的编码：DES(CBC, 以 key 的前 8 字节作密钥和 IV) 加 Base64
 */
public class DesDecryptor {

    public static String decryptDes(String key, String data) {
        try {
            byte[] keyBytes = Arrays.copyOf(key.getBytes("UTF-8"), 8);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "DES"), new IvParameterSpec(keyBytes));
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
