/*
 * Encrypts and decrypts UTF-8 text with DES/ECB/PKCS5Padding, writing the ciphertext as lowercase
 * hex and reading it back from hex. Both directions build their Cipher through createCipher, so
 * the same key string must be passed to encrypt and to decrypt. getKey builds such a key string
 * from a user id.
 */
package com.nd.hy.android.mooc.data.utils;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Description : DES加解密
 * <p>算法 DES/ECB/PKCS5Padding; 密钥取字符串密钥UTF-8编码的前8个字节(不足8个字节时补0);
 * 明文为UTF-8编码; 密文以小写十六进制字符串表示(每字节两位).</p>
 * <p>例: 登录信息中的 clientSecret 为 encrypt(密钥明文, "YOUR_DES_KEY"), 即以 "YOUR_DES" 为密钥.</p>
 */
public class DesUtil {

    private static final String ALGORITHM = "DES/ECB/PKCS5Padding";

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 学习进度上报所用的密钥: 用户id右补"0"到8位(超过8位取前8位)
     */
    public static String getKey(String userId) {
        // Pads with zeros, then cuts to eight characters: "12345" gives "12345000" and
        // "1234567890" gives "12345678".
        return (userId + "00000000").substring(0, 8);
    }

    /**
     * @return 十六进制密文
     */
    public static String encrypt(String data, String key) throws Exception {
        byte[] result = createCipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(UTF8));
        char[] chars = new char[result.length * 2];
        for (int i = 0; i < result.length; i++) {
            // Masking with 0x0f after the shift drops the sign bits of the signed byte: -1 (0xff)
            // shifts to -1, masks to 15 and yields 'f'.
            chars[i * 2] = HEX[(result[i] >> 4) & 0x0f];
            chars[i * 2 + 1] = HEX[result[i] & 0x0f];
        }
        return new String(chars);
    }

    /**
     * @param data 十六进制密文
     */
    public static String decrypt(String data, String key) throws Exception {
        if (data.length() % 2 != 0) {
            throw new IllegalArgumentException("密文长度错误");
        }
        byte[] bytes = new byte[data.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // A pair that is not hex makes parseInt throw NumberFormatException; values up to 255
            // are cast back into the signed byte range.
            bytes[i] = (byte) Integer.parseInt(data.substring(i * 2, i * 2 + 2), 16);
        }
        return new String(createCipher(Cipher.DECRYPT_MODE, key).doFinal(bytes), UTF8);
    }

    private static Cipher createCipher(int mode, String key) throws Exception {
        // Longer keys are truncated and shorter ones padded with zero bytes, so DESKeySpec always
        // gets the eight bytes it reads.
        byte[] keyBytes = Arrays.copyOf(key.getBytes(UTF8), 8);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)));
        return cipher;
    }
}
