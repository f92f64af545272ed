/*
 * Lists the cookies the app stores, each with the SharedPreferences key under which CookieUtils
 * reads and writes it.
 */
package app.util;

// Key value cookies

public enum CookieKey {
    KEY_COOKIES_KEY_JSESSION_ID("cookies_key_jsession_id"),
    KEY_COOKIES_KEY_AWSELB("cookies_key_awselb"),
    KEY_COOKIES_KEY_SRID("cookies_key_srid"),
    KEY_COOKIES_KEY_SMARECE_ID("cookies_key_smarece_id"),
    
    KEY_COOKIES_KEY_SPRING_SECURITY_REMEMBER_ME_COOKIE("cookies_key_spring_security_remember_me_cookie"),
    KEY_COOKIES_KEY_ACCOUNT_ID("cookies_key_account_id"),
    /**
     * Stores the whole cookie string written by saveCookies. CookieKeyMap has no entry for it.
     */
    KEY_COOKIES_KEY_COOKIE("cookies_key_cookie");    
    
	public String cookieName;
	
	// constructor of enum
	CookieKey(String name) {
		cookieName = name;
	}
}
