/*
 * Moves WebView cookies into SharedPreferences and reads them back. saveCookies splits the
 * CookieManager string, looks up each name in a CookieKeyMap and stores the known ones through
 * setCookieValue. It then stores the full string as well. Only the SMARECE_ID cookie passes
 * through CryptoUtils, encrypted on write and decrypted on read. Every other key is stored and
 * returned as given.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.CookieManager;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.sync2.AppUtils;

public class CookieUtils {

	public static String getCookieValue(Context context, CookieKey keyIndex) {

		String value = SharedPrefs.getStringPref(context, keyIndex.cookieName, "");

		// An empty or null value is returned as it is, and decryption is skipped.
		if (TextUtils.isEmpty(value)) return value;

		switch (keyIndex) {
			case KEY_COOKIES_KEY_JSESSION_ID:

				break;
			case KEY_COOKIES_KEY_AWSELB:
				break;
			case KEY_COOKIES_KEY_SRID:
				break;
			case KEY_COOKIES_KEY_SMARECE_ID:
				String decrypted = "";
				try {
					decrypted = CryptoUtils.decrypt(context, value);

				} catch (InvalidKeyException ike) {
					ike.getMessage();
				} catch (NoSuchAlgorithmException nsae) {
					nsae.getMessage();
				} catch (InvalidKeySpecException ikse) {
					ikse.getMessage();
				} catch (NoSuchPaddingException nspe) {
					nspe.getMessage();
				} catch (InvalidAlgorithmParameterException aape) {
					aape.getMessage();
				} catch (IllegalBlockSizeException ibse) {
					ibse.getMessage();
				} catch (BadPaddingException bpe) {
					bpe.getMessage();
				}
				// If decryption fails, decrypted stays empty, so the caller gets an empty string
				// instead of the stored ciphertext.
				value = decrypted;
				break;
			case KEY_COOKIES_KEY_SPRING_SECURITY_REMEMBER_ME_COOKIE:
				break;
			case KEY_COOKIES_KEY_ACCOUNT_ID:
				break;
			case KEY_COOKIES_KEY_COOKIE:
				break;
		}

		return value;
	}
	
	/*lưu cookie vào shared preference
	 */
	public static void setCookieValue(Context context, CookieKey keyIndex, String value){

		String encrypted = value;
		
		switch(keyIndex)
		{
		case KEY_COOKIES_KEY_JSESSION_ID:
			
			break;			
		case KEY_COOKIES_KEY_AWSELB:
			break;
		case KEY_COOKIES_KEY_SRID:
			break;
		case KEY_COOKIES_KEY_SMARECE_ID:
			try{
				// On success, this break skips the null assignment below. Any caught crypto
				// exception falls through to it, so null is stored for this key.
				encrypted=  CryptoUtils.encrypt(context, value);
				break;
						
			}catch(InvalidKeyException ike){
				ike.getMessage();
			}catch(NoSuchAlgorithmException nsae){
				nsae.getMessage();
			}catch(InvalidKeySpecException ikse){
				ikse.getMessage();
			}catch(NoSuchPaddingException nspe){
				nspe.getMessage();
			}catch(InvalidAlgorithmParameterException aape){
				aape.getMessage();
			}catch(IllegalBlockSizeException ibse){
				ibse.getMessage();
			}catch(BadPaddingException bpe){
				bpe.getMessage();
			}
			encrypted = null;
			break;
		case KEY_COOKIES_KEY_SPRING_SECURITY_REMEMBER_ME_COOKIE:
			break;
		case KEY_COOKIES_KEY_ACCOUNT_ID:
			break;
		case KEY_COOKIES_KEY_COOKIE:
			break;
		}
		
		// save cookie
		SharedPreferences.Editor sharedPrefsEditor = SharedPrefs.getEditor(context);
		sharedPrefsEditor.putString(keyIndex.cookieName, encrypted);
		// commit writes synchronously and blocks the calling thread until the write finishes.
		sharedPrefsEditor.commit();
	}

	/** 
	        Saves the known cookies of the WebView url and the whole cookie string.
	 */
	public static void saveCookies(Context context, String webViewUrl) {
	        CookieManager cookieManager = CookieManager.getInstance();
	        String cookieString = cookieManager.getCookie(webViewUrl);
        AppUtils.logDebug("webViewUrl : " + webViewUrl);
        // Only an empty or null string is logged as it is. Any real cookie string is masked.
        AppUtils.logDebug("cookieString : " + (TextUtils.isEmpty(cookieString) ? cookieString : "***"));
	        
	        if(!TextUtils.isEmpty(cookieString)){
	        	HashMap<String, CookieKey> cookieKeyMap = new CookieKeyMap(context);
	        	String[] cookieKeyValues = cookieString.split(";");
	        	for(String eachKeyValue: cookieKeyValues){
	        		// A limit of 2 keeps any '=' inside the value, so "a=b=c" gives the name "a"
	        		// and the value "b=c". A part with no '=' stores an empty value.
	        		String[] keyValuePair = eachKeyValue.split("=", 2);
	        		if(cookieKeyMap.containsKey(keyValuePair[0].trim())){
	        			setCookieValue(context, cookieKeyMap.get(keyValuePair[0].trim()), keyValuePair.length > 1 ? keyValuePair[1].trim() : "");
	        		}
	        	}
	        	// This is written after the individual cookies and only when the string is
	        	// non-empty, so a URL with no cookies leaves every stored value unchanged.
	        	setCookieValue(context, CookieKey.KEY_COOKIES_KEY_COOKIE, cookieString);
	        }
	}
	
}
