/*
 * Static codec helpers: a CRC32 checksum, symmetric DES in CBC mode with PKCS7 padding, and a
 * message digest rendered as uppercase hex. The key and IV are rebuilt from fixed strings on every
 * call. desEncrypt and desDecrypt mirror each other, so bytes from one go back through the other
 * to the same string, which main exercises.
 */
package com.mellenia.android.codec;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.zip.CRC32;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Encryption {

    /**
     * 초기자.
     */
    public Encryption() {
        
    }
    
    /**
     * byte[] 배열의 CRC32값을 반환한다.
     * param data byte[]
     * @return long 값
     */
    public static long crc32(byte[] data) {
        // CRC32 yields an unsigned 32-bit value held in a long, so the result ranges from 0 to
        // 4294967295.
        CRC32 crc32 = new CRC32();
        crc32.update(data);
        return crc32.getValue();
    }
    
    /**
     * DES 방식으로 복호화한다.
     * @param src byte[]
     * @return String
     * @throws UnsupportedEncodingException 
     * @throws NoSuchPaddingException 
     * @throws BadPaddingException 
     * @throws IllegalBlockSizeException 
     * @throws InvalidKeySpecException 
     * @throws NoSuchAlgorithmException 
     * @throws InvalidKeyException 
     * @throws InvalidAlgorithmParameterException 
     */
    public static String desDecrypt(byte[] src) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, IllegalBlockSizeException, BadPaddingException, NoSuchPaddingException {
    	// A fresh Cipher is created on every call, so no state is shared between calls; the
    	// transformation must match the one in desEncrypt.
    	Cipher cipher = Cipher.getInstance("DES/CBC/PKCS7Padding");
        // The key and IV must be built exactly as in desEncrypt; with any other key or IV, doFinal
        // throws a padding error or returns different text.
        DESKeySpec desKeySpec = new DESKeySpec("".getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
        IvParameterSpec paramSpec = new IvParameterSpec("".getBytes("UTF-8"));
        cipher.init(Cipher.DECRYPT_MODE, secretKey, paramSpec);
        byte[] buffer = cipher.doFinal(src);
        // Decrypted bytes are decoded as UTF-8, matching the encoding desEncrypt applied to its
        // input.
        return new String(buffer, "UTF-8");
    }
    
    /**
     * DES 방식으로 암호화한다.
     * @param src String
     * @return byte[]
     * @throws UnsupportedEncodingException 
     * @throws NoSuchPaddingException 
     * @throws BadPaddingException 
     * @throws IllegalBlockSizeException 
     * @throws InvalidKeySpecException 
     * @throws NoSuchAlgorithmException 
     * @throws InvalidKeyException 
     * @throws InvalidAlgorithmParameterException 
     */
    public static byte[] desEncrypt(String src) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    	Cipher cipher = Cipher.getInstance("DES/CBC/PKCS7Padding");
    	DESKeySpec desKeySpec = new DESKeySpec("".getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
        IvParameterSpec paramSpec = new IvParameterSpec("".getBytes("UTF-8"));
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, paramSpec);
        // PKCS7 always adds padding up to the next multiple of the 8-byte DES block: the 6-byte
        // input "111111" becomes 8 bytes, and an 8-byte input becomes 16.
        return cipher.doFinal(src.getBytes("UTF-8"));
    }
    
    /**
     * 문자열의 해시 값을 16진수 문자열로 구한다.
     * @param src 원본 문자열
     * @return String
     */
    public static String getMd5(String src) {
    	char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9','A', 'B', 'C', 'D', 'E', 'F'};
    	String s = null;
    	try {
    		// getBytes uses the platform default charset; a null src throws NullPointerException,
    		// which the catch turns into a null result.
    		byte[] str = src.getBytes();
    		MessageDigest messageDigest = MessageDigest.getInstance("");
    		messageDigest.update(str);
    		byte[] buff = messageDigest.digest();
    		// Each digest byte becomes two hex characters, so the string is twice the digest
    		// length.
    		char[] chars = new char[2 * buff.length];
    		int k = 0;
    		for (int i = 0; i < buff.length; i++) {
    			byte byte0 = buff[i];
    			// byte0 >>> 4 first widens the signed byte to int, and & 0xf keeps four bits; for
    			// byte 0xA7 (-89) this gives index 10, 'A', and the low nibble gives 7, so the
    			// pair is "A7".
    			chars[k++] = hexDigits[byte0 >>> 4 & 0xf];
    			chars[k++] = hexDigits[byte0 & 0xf];
    		}
    		s = new String(chars);
    	} catch(Exception e){
    		e.printStackTrace();
    	}
    	// Null is returned when any step throws, after the stack trace is printed.
    	return s;
    }
    
    /**
     * Round-trips a sample string through desEncrypt and then desDecrypt and prints the recovered
     * text.
     */
    public static void main(String[] args) {
        try {
            System.out.println(Encryption.desDecrypt(Encryption.desEncrypt("111111")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
