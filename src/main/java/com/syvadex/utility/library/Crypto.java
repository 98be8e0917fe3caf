/*
 * Provides AES encryption and decryption of strings under a key string, plus a hex SHA-256 digest.
 * Both AES methods turn the key string into a 128-bit AES key the same way: they seed a SHA1PRNG
 * generator from the provider named Crypto with the key bytes and let KeyGenerator draw from it.
 * Decryption therefore only works when the same key string yields the same generated key.
 * Ciphertext travels as Base64 text, and every failure is rethrown unchanged through sneakyThrow.
 */
package com.syvadex.utility.library;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {
	private static String TAG = "Crypto";
	
	public static String aes128EncryptData(String encryptionKey, String clearText){
		byte[] cipherText = null;
		try {
			KeyGenerator keygen = KeyGenerator.getInstance("AES");
			SecureRandom random = SecureRandom.getInstance("SHA1PRNG", "Crypto");
			random.setSeed(encryptionKey.getBytes());
			keygen.init(128, random);
			byte[] raw = keygen.generateKey().getEncoded();
			SecretKeySpec keySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);
			cipherText = cipher.doFinal(clearText.getBytes());
		}
		catch(Exception e){
			throw sneakyThrow(e);
		}

		// The Base64 output is ASCII, so casting each byte to char rebuilds the text exactly;
		// Base64.DEFAULT wraps lines, so the result can contain newlines, which decode accepts.
		StringBuilder strCipherText = new StringBuilder();
		byte[] rawData = Base64.encode(cipherText,Base64.DEFAULT);

		for(byte b : rawData) 
		{
		    strCipherText.append((char)b);
		}
		return strCipherText.toString();
	}
	
	public static String aes128DecryptData(String decryptionKey, String encryptedText){
		byte[] clearText = null;
		try {
			KeyGenerator keygen = KeyGenerator.getInstance("AES");
			SecureRandom random = SecureRandom.getInstance("SHA1PRNG", "Crypto");
			random.setSeed(decryptionKey.getBytes());
			keygen.init(128, random);
			byte[] raw = keygen.generateKey().getEncoded();
			SecretKeySpec keySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			// encryptedText must be the Base64 form produced by aes128EncryptData; the decrypted
			// bytes become a String in the platform default charset, matching getBytes in the
			// encryptor.
			clearText = cipher.doFinal(Base64.decode(encryptedText, Base64.DEFAULT));
		}
		catch(Exception e){
			throw sneakyThrow(e);
		}
		
		return new String(clearText);
	}
	
	public static String sha256(String base){
		String hashHex = "";
		try{
			MessageDigest digest = MessageDigest.getInstance("SHA256");
			digest.update(base.getBytes());
			byte[] hash = digest.digest();
			StringBuilder hexString = new StringBuilder(64);
			for(int i=0; i < hash.length; i++) {
				// Masking with 0xff turns a negative byte into 0-255 before formatting, and the
				// zero padding keeps two digits per byte, e.g. 0x0a gives "a" and then "0a", so a
				// 32-byte hash yields 64 characters.
				String hex = Integer.toHexString(0xff & hash[i]);
				if(hex.length() < 2)
					hexString.append('0');
				hexString.append(hex);
			}
			hashHex=  hexString.toString();
		} catch(Exception ex){
			throw sneakyThrow(ex);
		} 
		return hashHex;
	}

	/**
	 * Rethrows the given exception, checked or not, without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to the type variable T is erased and never checked, and callers let T be
		// inferred as RuntimeException, so a checked exception escapes undeclared; the
		// RuntimeException return type only lets callers write throw sneakyThrow(e) to end the
		// path.
		throw (T) thrown;
	}
}
