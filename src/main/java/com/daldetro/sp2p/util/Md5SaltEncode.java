/*
 * Computes MD5 digests of a file's bytes, of a UTF-8 string, or of a string with a salt appended,
 * and renders each as lowercase hex through byteToHexStringSingle. Each digest method returns null
 * instead of throwing when hashing or reading fails. hashEncodeStr derives its salt from
 * HashUtils.getHexHash of the same message and passes it to the salted overload.
 */
package com.daldetro.sp2p.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5SaltEncode {
    /**
     * 计算单个文件的MD5值
     */
    public static String getMD5(File file) {
        FileInputStream in = null;
        String str = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // The file is hashed in 2048-byte chunks, so memory use does not grow with file size;
            // only the first len bytes of each read are fed in.
            byte buffer[] = new byte[2048];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            byte b[] = md.digest();
            str = byteToHexStringSingle(b);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Stays null if the algorithm lookup, the opening or the reading of the file fails.
        return str;
    }

    /**
     * 源设置，得到MD5
     */
    public static String getMD5(String message) {
        String md5Hex = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(message.getBytes("utf-8"));
            md5Hex = byteToHexStringSingle(digest);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(e);
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(e);
        }
        return md5Hex;
    }

    /**
     * 字符串源 和 加密规则，得到MD5值
     */
    public static String getMD5(String message, String salt) {
        String md5Hex = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The salt is appended after the message, so getMD5("a", "b") hashes the same bytes as
            // getMD5("ab").
            StringBuffer msgSb = new StringBuffer(message);
            msgSb.append(salt);
            byte[] digest = md.digest(msgSb.toString().getBytes("utf-8"));
            md5Hex = byteToHexStringSingle(digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return md5Hex;
    }

    /**
     * MD5加密
     */
    public static String hashEncodeStr(String message) {
        return getMD5(message, String.valueOf(HashUtils.getHexHash(message)));
    }

    /**
     * 把byte转为字符串
     */
    public static String byteToHexStringSingle(byte[] byteArray) {
        StringBuffer md5StrBuff = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            // Masking with 0xFF turns a negative byte into 0-255. Values below 16 give one hex
            // digit and get a leading zero, so 0x0A becomes "0a" and every byte yields exactly two
            // characters, 32 for an MD5 digest.
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }
        return md5StrBuff.toString();
    }

    public static void main(String[] args) {

    }
}
