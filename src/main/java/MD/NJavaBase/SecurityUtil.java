/*
 * Hex-encodes digests: MD5 of UTF-8 text as lowercase hex, and HMAC-SHA256 as uppercase hex.
 */
package MD.NJavaBase;

import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtil {
    public static String MD5(String text) {
        String rst = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");

            md.update(text.getBytes("UTF8"));

            byte s[] = md.digest();
            for (int i = 0; i < s.length; i++) {
                int v = s[i] & 0xff;
                // OR-ing with 0xffffff00 forces eight hex digits, and substring(6) keeps the last
                // two. Byte 0x0a gives "ffffff0a", then "0a" instead of "a", and 16 bytes make 32
                // characters.
                String hv = Integer.toHexString(v | 0xffffff00).substring(6);
                rst += hv;
            }

        } catch (Exception e) {
            e.printStackTrace();
            rst = "";
        }

        // Returns "" when hashing fails instead of throwing.
        return rst;
    }

    /**
     * 使用 HMAC-SHA256 进行签名
     *
     * @param text 原始文本
     * @param key  密钥
     * @return 签名约过的字符串
     * @throws Exception
     */
    public  static String HMACSHA256(String text, String key) throws Exception {
        Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
        SecretKeySpec secret_key = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256");
        sha256_HMAC.init(secret_key);
        byte[] array = sha256_HMAC.doFinal(text.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte item : array) {
            // Setting bit 0x100 gives three hex digits, so 0x0a becomes "10a" and substring(1, 3)
            // keeps "0a". 32 bytes make 64 characters.
            sb.append(Integer.toHexString((item & 0xFF) | 0x100).substring(1, 3));
        }
        return sb.toString().toUpperCase();
    }
}
