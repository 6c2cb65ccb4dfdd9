package com.pelrarel.qifei.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD52 {
    /**
     * Lower-case hex MD5 of the UTF-8 bytes, 32 characters. Used for cache and APK file names and
     * request signatures, so the same text always gives the same name.
     */
    public static String GetMD5Code(String strObj) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(strObj.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            LogUtil.e(e.toString());
        }
        return "";
    }
}
