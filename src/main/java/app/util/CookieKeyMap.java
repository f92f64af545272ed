/*
 * Maps cookie names taken from string resources to the CookieKey each one is stored under.
 * saveCookies builds a new map on each call to decide which WebView cookies to keep.
 */
package app.util;

import android.content.Context;

import java.util.HashMap;

import jp.co.talvito.smart_receipt.R;

public class CookieKeyMap extends HashMap<String, CookieKey> {
	
	public CookieKeyMap(Context context) {
		// The keys are the resource texts, so if two resources had the same text, only the later
		// put would remain.
		put(context.getString(R.string.js_cookie_key_account_id),
			CookieKey.KEY_COOKIES_KEY_ACCOUNT_ID);
		put(context.getString(R.string.js_cookie_key_smarece_id),
			CookieKey.KEY_COOKIES_KEY_SMARECE_ID);
		put(context.getString(R.string.js_cookie_key_srid),
			CookieKey.KEY_COOKIES_KEY_SRID);
		put(context.getString(R.string.js_cookie_key_jsession_id),
			CookieKey.KEY_COOKIES_KEY_JSESSION_ID);
		put(context.getString(R.string.js_cookie_key_awselb),
			CookieKey.KEY_COOKIES_KEY_AWSELB);
		put(context.getString(R.string.js_cookie_key_spring_security_remember_me_cookie), 
			CookieKey.KEY_COOKIES_KEY_SPRING_SECURITY_REMEMBER_ME_COOKIE);
		
	}
}
