/*
 * Hashes a string's GBK bytes with MD5 and writes each byte as two hex digits; CacheManager uses
 * the result as file names.
 */
package smo.edian.libs.base.util;

import java.security.MessageDigest;

/**
 * Class: MD5 摘要工具
 */

public class Md5Util {

    /**
     * 以 GBK 编码计算字符串的 MD5，返回32位小写十六进制
     */
    public static String md5Gbk(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("GBK"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking maps a negative byte to 0-255, e.g. -1 becomes 255 and prints ff; values
                // below 16 get a leading zero, so 10 prints 0a.
                int v = b & 0xff;
                if (v < 16) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(v));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, such as a null text, yields the empty string.
            return "";
        }
    }
}
