/*
 * Hashes UTF-8 text with MessageDigest and writes the 16 digest bytes out as hex.
 */
package com.talderex.lexing.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具
 */
public class Md5Util {

    /**
     * 返回字符串（UTF-8）的 MD5 值，32 位小写十六进制
     */
    public static String md5(String text) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff keeps a negative byte such as -1 as 255, printed "ff", and %02x pads 0x0a
            // to "0a", so the result is always 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
