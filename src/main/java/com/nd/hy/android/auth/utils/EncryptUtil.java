/*
 * Encrypts a password for login and converts between Base64 and Bitmaps. encryptPassword builds an
 * RSA public key from exponent 65537 and a modulus read from a system property, with a built-in
 * default. It appends a timestamp to the password, taking the server's time when HyAuthModule can
 * supply it and the device clock otherwise. It then encrypts the result with PKCS#1 padding and
 * returns it as single-line Base64. Any failure in that path returns null instead of throwing.
 */
package com.nd.hy.android.auth.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.nd.hy.android.auth.HyAuthModule;
import com.nd.hy.android.auth.module.BaseResultEntry;
import com.nd.hy.android.auth.module.ServerTimeEntry;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Date;

import javax.crypto.Cipher;

/**
 * @名称 加密工具类
 * @描述 用于加密用户密码
 * <pre>
 *     使用RSA非对称加密算法
 * </pre>
 */
public enum EncryptUtil {

  INSTANCE;

  /**
   * <h3>加密密码</h3>
   *
   * @param password 用户密码
   */
  public static String encryptPassword(String password) {

    try {
      //生成公钥

      BigInteger e = new BigInteger("10001", 16);
      BigInteger m = new BigInteger(System.getProperty("hy.auth.rsa.modulus", "bb8bfc506ebd254d3acf89b2f4ad578eed9e917616b740c2766ca45ac1446947e3d0d37ae2747cf1945fa388cb1ad94c0202dcb3f31f4d3120327de1d7ad7a73"), 16); // 认证服务的公钥模数(系统属性可指向本机认证服务的公钥)
        /* 获取公钥 */
      RSAPublicKeySpec keySpec = new RSAPublicKeySpec(m, e);
      KeyFactory keyFactory = KeyFactory.getInstance("RSA");
      PublicKey publicKey = keyFactory.generatePublic(keySpec);

      Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

        BaseResultEntry<ServerTimeEntry> entry = null;

        try{
            // A failed server-time request is only logged; entry stays null and the device clock
            // is used below.
            entry=HyAuthModule.INSTANCE.getServerTime();
        }catch (Exception e1){
            e1.printStackTrace();
        }
        Date now = new Date();

        String servertTime;
        if(entry!=null && entry.getData()!=null&& entry.getData().getTime()!=null){
            // convertData keeps only the text between the parentheses and drops any "+" suffix;
            // for example, "x(123+0800)" gives "123".
            servertTime=convertData(entry.getData().getTime());
        }else {
            servertTime=String.valueOf(now.getTime());
        }
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        // With the timestamp appended, the same password encrypts to a different ciphertext on
        // every call.
        byte[] bstr = (password+":"+servertTime).getBytes("utf-8");
        byte[] eBstr = cipher.doFinal(bstr);
        return Base64(eBstr);

    } catch (Exception e) {
      e.printStackTrace();
      try {
        return null;
      } catch (Exception e1) {
        e1.printStackTrace();
      }
    }
    return null;
  }

 private static String convertData(String date){
     // With no '(' the index is -1, so the text starts at 0; with no ')' substring throws.
     String data=date.substring(date.indexOf('(')+1,date.indexOf(')'));
     if (data.contains("+")) {
        data=data.substring(0,data.indexOf("+"));
     }
     return data;
 }
    /**
     * 二进制数据编码为BASE64字符串
     */
    public static String Base64(byte[] bs) {

        // Base64.DEFAULT wraps its output in lines, and the separators are removed here to leave
        // one unbroken string.
        return  Base64.encodeToString(bs, Base64.DEFAULT).replace(System.getProperty("line.separator"),"");    // 去掉其中的换行符
    }
    public  Bitmap decodeBase64ToBitmap(String str) {
        byte[] bitmapArray;
        Bitmap bitmap = null;
        try {
            // Input that is not valid Base64 is only logged, and the method returns null.
            bitmapArray = Base64.decode(str, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     *  Bitmap to String
     * @param bitmap
     * @return
     */
    public static String encryptBitmapToString(Bitmap bitmap,int quality){
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality,outputStream);
        // Unlike Base64(), this keeps the line breaks that Base64.DEFAULT inserts.
        String s=Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
        // The bitmap is recycled after encoding, so the caller must not draw or reuse it
        // afterwards.
        bitmap.recycle();//释放内存
        return s;
    }
}
