/*
 * Encrypts and decrypts strings with AES in CBC mode, under a key derived from a resource string
 * and the app's install time. deriveKey rebuilds the key on every call, and encrypt and decrypt
 * both use it with the fixed initVector. Base64 carries the ciphertext as text. Both directions
 * must use the same key inputs, IV and charset, or stored values no longer decrypt.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;

import jp.co.talvito.smart_receipt.R;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class CryptoUtils {
	static {
		// PBEWITHSHAAND256BITAES-CBC-BC はBouncyCastleプロバイダのアルゴリズム
		if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
			// Runs once at class load, before any method. The provider is added only when it is
			// absent, so an already registered one stays in place.
			Security.addProvider(new BouncyCastleProvider());
		}
	}

	public static String decrypt(Context context, String keyValue) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{

    	SecretKey secret = deriveKey(context);

		byte[] ciphertext = Base64.decode(keyValue, Base64.DEFAULT);
		
	    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
	    cipher.init(Cipher.DECRYPT_MODE, secret, new IvParameterSpec(initVector));

	    byte[] plaintext = cipher.doFinal(ciphertext);
	    // new String here and getBytes in encrypt both use the platform default charset, so the
	    // round trip holds only while that charset is the same.
	    return new String(plaintext);
	}

	public static String encrypt(Context context, String value) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
    	
    	SecretKey secret = deriveKey(context);

		byte[] valueBytes = value.getBytes();
	    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
	    cipher.init(Cipher.ENCRYPT_MODE, secret, new IvParameterSpec(initVector));

	    byte[] ciphertext = cipher.doFinal(valueBytes);
	    
	    // Base64.DEFAULT inserts line breaks into longer output. Decoding with the same flag
	    // accepts them.
	    return Base64.encodeToString(ciphertext, Base64.DEFAULT);
	}
	
	public static SecretKey deriveKey(Context context) throws NoSuchAlgorithmException, InvalidKeySpecException{
		
    	String keyFromIntBuilder  = context.getString(R.string.second_password);
    	StringBuilder keyHas32Char = new StringBuilder();
    	// Interleaves the two strings, one literal character and then one resource character per
    	// index. For example, a two-character resource gives 34 characters: literal 0, resource 0,
    	// literal 1, resource 1, then literals 2 to 31. The result is reversed before use.
    	for(int index = 0; index < Math.max(32, keyFromIntBuilder.length()); index++){
    		if(index < 32){
        		keyHas32Char.append("PLACEHOLDER_SECRET_32_CHARACTERS".charAt(index));
    		}
    		if(index < keyFromIntBuilder.length()){
        		keyHas32Char.append(keyFromIntBuilder.charAt(index));    			
    		}
    	}
    	char[] password = new StringBuffer(keyHas32Char.toString()).reverse().toString().toCharArray();
    	PackageInfo packageInfo = AppVersionUtil.getPackageInfo(context);
		// The salt is the decimal text of firstInstallTime, so the key is tied to that install
		// value and changes if it changes.
		byte[] salt = String.valueOf(packageInfo.firstInstallTime).getBytes();  
		PBEKeySpec keySpec =  new PBEKeySpec(password, salt, 1024, 256); 		
		SecretKeyFactory factory= SecretKeyFactory.getInstance("PBEWITHSHAAND256BITAES-CBC-BC");
		SecretKey secret = factory.generateSecret(keySpec);
		return secret;
	}
	/**
	 * Shared by encrypt and decrypt. It must stay identical, or stored values no longer decrypt.
	 */
	public static final byte[] initVector =   
		{ 
			(byte) 0x4A, 
			(byte) 0x0C, 
			(byte) 0x41, 
			(byte) 0xBA,  
			(byte) 0x1D, 
			(byte) 0x00,  
			(byte) 0xF2,  
			(byte) 0x75, 
			(byte) 0x48,  
			(byte) 0xD1,  
			(byte) 0x65,   
			(byte) 0xE0,   
			(byte) 0x50,  
			(byte) 0x47,  
			(byte) 0xB6,   
			(byte) 0x10 
		};  
}
