/*
 * Sends requests from the app to a web service over HTTP or HTTPS and turns each reply into a
 * result DTO or an ENinshoAgentApException. Each public call builds its endpoint URL with
 * QueryCondition.buildUrl from the stored session copy and a fixed path, then passes the body and
 * the session cookie value to send, directly or through post. send opens the connection, follows
 * at most one 301/302/303 redirect as a GET, and reads the body as UTF-8. It accepts the body only
 * when the content type is exactly the JSON type or the body contains a fixed success marker;
 * otherwise checkErrors maps the body to an error type, and transport failures map to their own
 * types. Every fetch method except fetchENBW000101041 then hands the accepted text to
 * ConvertLogic.parse for its DTO class.
 */
package jp.co.pelvaza.en.ap.common;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import jp.co.pelvaza.en.ap.common.dto.ENBW000101010WebOutDto;
import jp.co.pelvaza.en.ap.common.dto.ENBW010101030WebOutDto;
import jp.co.pelvaza.en.ap.common.dto.ENBW010101041WebOutDto;
import jp.co.pelvaza.en.ap.common.dto.ENBW020101030WebOutDto;
import jp.co.pelvaza.en.ap.common.dto.ENBW020101040WebOutDto;
import jp.co.pelvaza.en.ap.common.dto.ENBW030101030WebOutDto;
import jp.co.pelvaza.en.ap.common.dto.ENBW030101060WebOutDto;
import jp.co.pelvaza.en.ap.common.dto.ENBW030101070WebOutDto;
import jp.co.pelvaza.en.ap.common.dto.ENBW050101010WebOutDto;
import jp.co.pelvaza.en.ap.common.dto.ENBW050101011WebOutDto;
import jp.co.pelvaza.en.ap.common.dto.ENBW050101020WebOutDto;
import jp.co.pelvaza.en.ap.common.dto.ENBW050101030WebOutDto;
import jp.co.pelvaza.en.ap.common.dto.ENBW050101040WebOutDto;
import jp.co.pelvaza.en.ap.common.dto.ENBW060101020WebOutDto;
import jp.co.pelvaza.en.ap.common.dto.ENBW060101030WebOutDto;
import jp.co.pelvaza.en.ap.common.dto.ENBW060101050WebOutDto;
import jp.co.pelvaza.en.ap.common.dto.ENBW060101060WebOutDto;
import jp.co.pelvaza.en.ap.error.ENinshoAgentApException;
import jp.co.pelvaza.en.ap.error.ENinshoAgentApExceptionType;
import jp.co.pelvaza.en.ap.logic.ConvertLogic;
import jp.co.pelvaza.en.ap.model.NameRecord;
import urlbuilder.QueryCondition;

/**
 * 本アプリケーションにて、Webサービスとの通信を行うクライアントです。
 *
 */
public class ApiClient {

	/**
	 * セッション情報です。
	 */
	private NameRecord session;

	/**
	 * 
	 * コンストラクタです。
	 * 
	 * @param session セッション情報
	 */
	public ApiClient(NameRecord session) {
		super();
		// Only the three name fields are copied into a new NameRecord. Later changes to the
		// caller's object do not reach this client. getFamilyName is sent as the Cookie header,
		// and getGivenName as the _csrf value.
		this.session = new NameRecord();
		this.session.setFamilyName(session.getFamilyName());
		this.session.setGivenName(session.getGivenName());
		this.session.setMiddleName(session.getMiddleName());
	}

	/**
	 * 
	 * POSTでの通信を行います。
	 * 
	 * @param parameterJson データ
	 * @param base URL
	 * @param cookie Cookie
	 * @return POST時の戻り値
	 */
	private String post(String parameterJson, String base, String cookie) {
		// Fixes the method to POST, so send always writes the body here; a null parameterJson
		// would make getBytes throw a NullPointerException, which none of send's catch clauses
		// handle.
		return send(parameterJson, base, cookie, "POST");
	}

	/**
	 * 
	 * POST,GETでの通信を行います。
	 * 
	 * @param parameterJson データ
	 * @param base URL
	 * @param cookie Cookie
	 * @param method メソッド
	 * @return POST,GET時の戻り値
	 */
	private String send(String parameterJson, String base, String cookie, String method) {
		// Stays null until the final response is read, and is compared with the JSON content type
		// after both branches.
		String contentType = null;
		StringBuilder response = new StringBuilder();
		URL url;

		// Starts at 200 and then holds the status of the last response read, including the
		// redirect target's. The FileNotFoundException handler reads it to choose between AE030003
		// and AE030008.
		int responseCode = 200;
		try {
			// A malformed base URL fails here, before the main try block, so it maps to AE030002
			// rather than to the IOException branch's AE030004.
			url = new URL(base);
		} catch (MalformedURLException e1) {
			throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030002);
		}
		try {
			InputStream in = null;
			BufferedReader br = null;

			// isHttps throws AE030001 for any other scheme. That exception is not an IOException,
			// so it passes through the catch clauses below unchanged.
			if (isHttps(base)) {
				HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
				// A null cookie, as passed by postWithoutCookie, leaves the Cookie header off the
				// request entirely.
				if (cookie != null) {
					connection.setRequestProperty("Cookie", cookie);
				}

				connection.setRequestMethod(method);
				// Automatic redirects are off so the code below can copy the Set-Cookie values
				// onto the follow-up request itself.
				connection.setInstanceFollowRedirects(false);
				// The connect and read timeouts are 70,000 ms (70 seconds) each. When either runs
				// out, a SocketTimeoutException is raised and mapped to AW010002.
				connection.setConnectTimeout(70000);
				connection.setReadTimeout(70000);

				if (method.equals("POST")) {
					// setDoOutput must come before getOutputStream, and the write must happen
					// before getResponseCode, which sends the request and reads the status.
					connection.setDoOutput(true);
					// The body is written as UTF-8 bytes.
					new DataOutputStream(connection.getOutputStream()).write(parameterJson.getBytes("UTF-8"));
				}

				// This call sends the request. For a GET nothing was written, so the null body
				// from fetchENBW000101041 is never touched.
				responseCode = connection.getResponseCode();
				// 戻り値のControl
				if (responseCode != 200) {
					// Only 301, 302 and 303 are followed, and only once. If the target answers
					// with another redirect, that response is read as it is. Other non-200 codes
					// go straight on to getInputStream.
					if (responseCode == 302 || responseCode == 301 || responseCode == 303) {
						List<String> cookies = connection.getHeaderFields().get("Set-Cookie");
						StringBuilder cookiesString = new StringBuilder();
						if (cookies != null) {
							// 受け取ったCookieをリダイレクト先へ引き継ぐ
							for (String cookieString : cookies) {
								// Values are joined in header order with a ';' after each. For
								// example, "a=1; Path=/" and "b=2" build "a=1; Path=/;b=2;", and
								// the trailing ';' is removed just below.
								cookiesString.append(cookieString);
								cookiesString.append(";");
							}
							// The guard keeps deleteCharAt off an empty builder, which would throw
							// if the header list were present but empty.
							if (cookiesString.length() > 0) {
								cookiesString.deleteCharAt(cookiesString.length() - 1);
							}
						}
						// A Location that is missing or not an absolute URL makes new URL throw
						// MalformedURLException. Because that is an IOException, it maps to
						// AE030004 here, not AE030002.
						String location = connection.getHeaderField("Location");
						url = new URL(location);
						connection = (HttpsURLConnection) url.openConnection();
						// The follow-up request carries only the cookies received with the
						// redirect, not the caller's cookie argument. The header is set even when
						// that string is empty.
						connection.setRequestProperty("Cookie", cookiesString.toString());
						// The follow-up is always a bodiless GET, whatever method the first
						// request used.
						connection.setRequestMethod("GET");
						connection.setInstanceFollowRedirects(false);
						connection.setConnectTimeout(70000);
						connection.setReadTimeout(70000);
						responseCode = connection.getResponseCode();
					}
				}

				in = connection.getInputStream();
				// getInputStream above throws for error statuses, and the FileNotFoundException or
				// IOException it raises is handled by the catch clauses at the end.
				contentType = connection.getContentType();

				// readLine strips line terminators, so the lines are joined with no separator. A
				// three-line body "{", "\"a\":1", "}" is collected as {"a":1}.
				br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				String line;
				while ((line = br.readLine()) != null) {
					response.append(line);
				}

			} else {
				// The plain-HTTP branch repeats the HTTPS steps with HttpURLConnection: the same
				// Cookie rule, timeouts, single redirect hop and UTF-8 line reading. A change to
				// one branch has to be made in the other as well.
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				if (cookie != null) {
					connection.setRequestProperty("Cookie", cookie);
				}

				connection.setRequestMethod(method);
				connection.setInstanceFollowRedirects(false);
				connection.setConnectTimeout(70000);
				connection.setReadTimeout(70000);

				if (method.equals("POST")) {
					connection.setDoOutput(true);
					new DataOutputStream(connection.getOutputStream()).write(parameterJson.getBytes("UTF-8"));
				}

				responseCode = connection.getResponseCode();
				// 戻り値のControl
				if (responseCode != 200) {
					// As in the HTTPS branch, only one 301/302/303 hop is followed, as a GET
					// carrying only the Set-Cookie values that came with the redirect.
					if (responseCode == 302 || responseCode == 301 || responseCode == 303) {
						List<String> cookies = connection.getHeaderFields().get("Set-Cookie");
						StringBuilder cookiesString = new StringBuilder();
						if (cookies != null) {
							// 受け取ったCookieをリダイレクト先へ引き継ぐ
							for (String cookieString : cookies) {
								cookiesString.append(cookieString);
								cookiesString.append(";");
							}
							if (cookiesString.length() > 0) {
								cookiesString.deleteCharAt(cookiesString.length() - 1);
							}
						}
						String location = connection.getHeaderField("Location");
						url = new URL(location);
						connection = (HttpURLConnection) url.openConnection();
						connection.setRequestProperty("Cookie", cookiesString.toString());
						connection.setRequestMethod("GET");
						connection.setInstanceFollowRedirects(false);
						connection.setConnectTimeout(70000);
						connection.setReadTimeout(70000);
						responseCode = connection.getResponseCode();
					}
				}

				in = connection.getInputStream();
				contentType = connection.getContentType();

				br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				String line;
				while ((line = br.readLine()) != null) {
					response.append(line);
				}
			}
			// Both branches assign br before this line; only the reader is closed here.
			br.close();
			// The marker is searched with find anywhere in the joined body, not matched against
			// the whole text.
			Pattern P = Pattern.compile("stsok000000000000");
			// This is an exact, case-sensitive string compare. "application/json; charset=UTF-8"
			// with a space does not pass here and falls through to the marker check.
			if ("application/json;charset=UTF-8".equals(contentType)) {
				return response.toString();
			}

			if (P.matcher(response.toString()).find()) {
				return response.toString();
			} else {
				// checkErrors throws when it finds one of its markers. If it returns normally, the
				// body is still rejected with AE030008.
				checkErrors(response.toString());
				throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030008);
			}

		} catch (SocketTimeoutException e) {
			// Raised by either timeout, on the first request or on the redirected one.
			throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW010002);

		} catch (UnknownHostException | ConnectException | NoRouteToHostException e) {
			// Host lookup failure, refused connection and no route to host all map to AW010001.
			throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW010001);

		} catch (FileNotFoundException e2) {
			// responseCode holds the last status read, so a 404 from a redirect target also yields
			// AE030003.
			if (responseCode == 404) {
				// The requested URL was not found on this server.
				throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030003);
			} else {
				throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030008);
			}

		} catch (IOException e2) {
			// Any other IOException ends here, such as a malformed redirect Location or a failure
			// while writing or reading the stream.
			throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030004);
		}
	}

	/**
	 * 
	 * 通信がHTTPSか判断します。
	 * 
	 * @param uri URL
	 * @return HTTPSか
	 */
	private boolean isHttps(String uri) {
		if (uri.startsWith("http://")) {
			return false;
		} else if (uri.startsWith("https://")) {
			return true;
		} else {
			throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030001);
		}
	}

	/**
	 * 
	 * POSTでの通信を行います。
	 * 
	 * @param parameterJson 送信データ
	 * @param base URL
	 * @return POST時の戻り値
	 */
	public String postWithoutCookie(String parameterJson, String base) {
		// With a null cookie, send leaves out the Cookie header. The body is sent as given, so it
		// must be non-null.
		return post(parameterJson, base, null);
	}

	/**
	 * 
	 * エラーの捕捉を行います。
	 * 
	 * @param response 応答データ
	 */
	private void checkErrors(String response) {

		// The patterns are compiled on every call and searched with find anywhere in the body.
		Pattern Pcustomer = Pattern.compile("syserr111111111111");
		Pattern PsessionExpires = Pattern.compile("syserr222222222222");
		Pattern Pinvalid = Pattern.compile("syserr333333333333");
		Pattern Ph_00993 = Pattern.compile("syserr444444444444");
		Pattern Pl_00990 = Pattern.compile("syserr555555555555");
		Pattern Pl_00900 = Pattern.compile("syserr666666666666");
		Pattern Pl_00902 = Pattern.compile("syserr777777777777");
		Pattern Pl_30110 = Pattern.compile("syserr888888888888");
		// The tests run in this order and the first marker found decides the exception. A body
		// holding several markers maps to the earliest test here, not to the order of the
		// declarations above.
		if (Pinvalid.matcher(response).find()) {
			throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE020001);
		} else if (Pl_00990.matcher(response).find()) {
			throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030008);
		} else if (Pcustomer.matcher(response).find()) {
			throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE040002);
		} else if (PsessionExpires.matcher(response).find()) {
			throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030006);
		} else if (Pl_00900.matcher(response).find()) {
			throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE040001);
		} else if (Ph_00993.matcher(response).find()) {
			throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030007);
		} else if (Pl_00902.matcher(response).find()) {
			throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AE030009);
		} else if (Pl_30110.matcher(response).find()) {
			// A body with none of these markers makes this method return normally, and send then
			// throws AE030008.
			throw new ENinshoAgentApException(ENinshoAgentApExceptionType.AW040010);
		}
	}

	/**
	 * Webサービス：ENBW000101010を呼び出します。
	 * @param parameterJson データ
	 * @return ENBW000101010WebOutDto
	 */
	public ENBW000101010WebOutDto fetchENBW000101010(String parameterJson) {
		// An empty builder is passed to buildUrl together with the session and the endpoint path;
		// only the returned string is used as the URL.
		StringBuilder uri = new StringBuilder();

		String url = QueryCondition.buildUrl(session, uri, "/en-uw/v1/ENBW000101010");

		// The caller's body is sent exactly as built. Unlike cancelRequest, fetchENBW020101040 and
		// submitCae, no _csrf field is added here.
		String response = post(parameterJson, url, session.getFamilyName());

		// parse only receives text that send has accepted, either by the JSON content type or by
		// the success marker.
		ConvertLogic convertLogic = new ConvertLogic();
		ENBW000101010WebOutDto obj = convertLogic.parse(ENBW000101010WebOutDto.class, response);
		return obj;
	}

	/**
	 * Webサービス：ENBW000101020を呼び出します。
	 */
	public void cancelRequest() {
		// Build parameter form json
		String _csrf = session.getGivenName();

		// The body is a form-style key=value string joined without URL encoding, with a fixed cae
		// constant. An & or = inside the _csrf value would therefore change the fields the server
		// sees.
		String parameterJson = "_csrf=" + _csrf + "&cae=" + "ENBA99999999999999";
		StringBuilder uri = new StringBuilder();
		String url = QueryCondition.buildUrl(session, uri, "/en-uw/v1/ENBW000101020");
		// The response text is discarded. A rejected reply still surfaces as an exception thrown
		// from send.
		post(parameterJson, url, session.getFamilyName());
	}

	/**
	 * Webサービス：ENBW020101040を呼び出します。
	 * @return ENBW020101040WebOutDto
	 */
	public ENBW020101040WebOutDto fetchENBW020101040() {
		// Build parameter form json
		String _csrf = session.getGivenName();

		// The body holds a single form field and no other parameters.
		String parameterJson = "_csrf=" + _csrf;
		StringBuilder uri = new StringBuilder();
		String url = QueryCondition.buildUrl(session, uri, "/en-uw/v1/ENBW020101040");
		String response = post(parameterJson, url, session.getFamilyName());

		ConvertLogic convertLogic = new ConvertLogic();
		ENBW020101040WebOutDto obj = convertLogic.parse(ENBW020101040WebOutDto.class, response);
		return obj;
	}

	/**
	 * Webサービス：ENBW000101030を呼び出します。
	 * @param cae CAE
	 */
	public void submitCae(String cae) {
		// Build parameter form json
		String _csrf = session.getGivenName();

		// The caller's cae is appended unencoded. ApiTask calls this method from a background
		// thread.
		String parameterJson = "_csrf=" + _csrf + "&cae=" + cae;
		StringBuilder uri = new StringBuilder();
		String url = QueryCondition.buildUrl(session, uri, "/en-uw/v1/ENBW000101030");

		// Nothing is returned. Success means send accepted the reply without throwing.
		post(parameterJson, url, session.getFamilyName());
	}

	/**
	 * Webサービス：ENBW000101041を呼び出します。
	 * @return String
	 */
	public String fetchENBW000101041() {
		StringBuilder uri = new StringBuilder();

		String url = QueryCondition.buildUrl(session, uri, "/en-uw/v1/ENBW000101041");

		// Uses GET with a null body and returns the accepted text unparsed, unlike the other fetch
		// methods.
		return send(null, url, session.getFamilyName(), "GET");
	}

	/**
	 * Webサービス：ENBW010101030を呼び出します。
	 * @param parameterJson データ
	 * @return ENBW010101030WebOutDto
	 */
	public ENBW010101030WebOutDto fetchENBW010101030(String parameterJson) {
		StringBuilder uri = new StringBuilder();

		String url = QueryCondition.buildUrl(session, uri, "/en-uw/v1/ENBW010101030");
		// Follows the same steps as fetchENBW000101010: a caller-built body, the session cookie,
		// and parsing into the matching DTO class.
		String response = post(parameterJson, url, session.getFamilyName());

		ConvertLogic convertLogic = new ConvertLogic();
		ENBW010101030WebOutDto obj = convertLogic.parse(ENBW010101030WebOutDto.class, response);
		return obj;
	}

	/**
	 * Webサービス：ENBW010101041を呼び出します。
	 * @param parameterJson データ
	 * @return ENBW010101041WebOutDto
	 */
	public ENBW010101041WebOutDto fetchENBW010101041(String parameterJson) {
		StringBuilder uri = new StringBuilder();

		String url = QueryCondition.buildUrl(session, uri, "/en-uw/v1/ENBW010101041");
		String response = post(parameterJson, url, session.getFamilyName());

		ConvertLogic convertLogic = new ConvertLogic();
		ENBW010101041WebOutDto obj = convertLogic.parse(ENBW010101041WebOutDto.class, response);
		return obj;
	}

	/**
	 * Webサービス：ENBW020101030を呼び出します。
	 * @param parameterJson データ
	 * @return ENBW020101030WebOutDto
	 */
	public ENBW020101030WebOutDto fetchENBW020101030(String parameterJson) {
		StringBuilder uri = new StringBuilder();

		String url = QueryCondition.buildUrl(session, uri, "/en-uw/v1/ENBW020101030");
		String response = post(parameterJson, url, session.getFamilyName());

		ConvertLogic convertLogic = new ConvertLogic();
		ENBW020101030WebOutDto obj = convertLogic.parse(ENBW020101030WebOutDto.class, response);
		return obj;
	}

	/**
	 * Webサービス：ENBW030101030を呼び出します。
	 * @param parameterJson データ
	 * @return ENBW030101030WebOutDto
	 */
	public ENBW030101030WebOutDto fetchENBW030101030(String parameterJson) {
		StringBuilder uri = new StringBuilder();

		String url = QueryCondition.buildUrl(session, uri, "/en-uw/v1/ENBW030101030");
		// If send rejects the reply, its exception propagates and parse never runs.
		String response = post(parameterJson, url, session.getFamilyName());

		ConvertLogic convertLogic = new ConvertLogic();
		ENBW030101030WebOutDto obj = convertLogic.parse(ENBW030101030WebOutDto.class, response);
		return obj;
	}

	/**
	 * Webサービス：ENBW030101060を呼び出します。
	 * @param parameterJson データ
	 * @return ENBW030101060WebOutDto
	 */
	public ENBW030101060WebOutDto fetchENBW030101060(String parameterJson) {
		StringBuilder uri = new StringBuilder();

		String url = QueryCondition.buildUrl(session, uri, "/en-uw/v1/ENBW030101060");
		String response = post(parameterJson, url, session.getFamilyName());

		ConvertLogic convertLogic = new ConvertLogic();
		ENBW030101060WebOutDto obj = convertLogic.parse(ENBW030101060WebOutDto.class, response);
		return obj;
	}

	/**
	 * Webサービス：ENBW030101070を呼び出します。
	 * @param parameterJson データ
	 * @return ENBW030101070WebOutDto
	 */
	public ENBW030101070WebOutDto fetchENBW030101070(String parameterJson) {
		StringBuilder uri = new StringBuilder();

		String url = QueryCondition.buildUrl(session, uri, "/en-uw/v1/ENBW030101070");
		String response = post(parameterJson, url, session.getFamilyName());

		ConvertLogic convertLogic = new ConvertLogic();
		ENBW030101070WebOutDto obj = convertLogic.parse(ENBW030101070WebOutDto.class, response);
		return obj;
	}

	/**
	 * Webサービス：ENBW050101010を呼び出します。
	 * @param parameterJson データ
	 * @return ENBW050101010WebOutDto
	 */
	public ENBW050101010WebOutDto fetchENBW050101010(String parameterJson) {
		StringBuilder uri = new StringBuilder();

		String url = QueryCondition.buildUrl(session, uri, "/en-uw/v1/ENBW050101010");
		// ConvertLogic is created anew for each call; no parser state is kept on the client.
		String response = post(parameterJson, url, session.getFamilyName());

		ConvertLogic convertLogic = new ConvertLogic();
		ENBW050101010WebOutDto obj = convertLogic.parse(ENBW050101010WebOutDto.class, response);
		return obj;
	}

	/**
	 * Webサービス：ENBW050101011を呼び出します。
	 * @param parameterJson データ
	 * @return ENBW050101011WebOutDto
	 */
	public ENBW050101011WebOutDto fetchENBW050101011(String parameterJson) {
		StringBuilder uri = new StringBuilder();

		String url = QueryCondition.buildUrl(session, uri, "/en-uw/v1/ENBW050101011");
		String response = post(parameterJson, url, session.getFamilyName());

		ConvertLogic convertLogic = new ConvertLogic();
		ENBW050101011WebOutDto obj = convertLogic.parse(ENBW050101011WebOutDto.class, response);
		return obj;
	}

	/**
	 * Webサービス：ENBW050101020を呼び出します。
	 * @param parameterJson データ
	 * @return ENBW050101020WebOutDto
	 */
	public ENBW050101020WebOutDto fetchENBW050101020(String parameterJson) {
		StringBuilder uri = new StringBuilder();

		String url = QueryCondition.buildUrl(session, uri, "/en-uw/v1/ENBW050101020");
		String response = post(parameterJson, url, session.getFamilyName());

		ConvertLogic convertLogic = new ConvertLogic();
		ENBW050101020WebOutDto obj = convertLogic.parse(ENBW050101020WebOutDto.class, response);
		return obj;
	}

	/**
	 * Webサービス：ENBW050101030を呼び出します。
	 * @param parameterJson データ
	 * @return ENBW050101030WebOutDto
	 */
	public ENBW050101030WebOutDto fetchENBW050101030(String parameterJson) {
		StringBuilder uri = new StringBuilder();

		String url = QueryCondition.buildUrl(session, uri, "/en-uw/v1/ENBW050101030");
		String response = post(parameterJson, url, session.getFamilyName());

		ConvertLogic convertLogic = new ConvertLogic();
		ENBW050101030WebOutDto obj = convertLogic.parse(ENBW050101030WebOutDto.class, response);
		return obj;
	}

	/**
	 * Webサービス：ENBW050101040を呼び出します。
	 * @param parameterJson データ
	 * @return ENBW050101040WebOutDto
	 */
	public ENBW050101040WebOutDto fetchENBW050101040(String parameterJson) {
		StringBuilder uri = new StringBuilder();

		String url = QueryCondition.buildUrl(session, uri, "/en-uw/v1/ENBW050101040");
		String response = post(parameterJson, url, session.getFamilyName());

		ConvertLogic convertLogic = new ConvertLogic();
		ENBW050101040WebOutDto obj = convertLogic.parse(ENBW050101040WebOutDto.class, response);
		return obj;
	}

	/**
	 * Webサービス：ENBW060101020を呼び出します。
	 * @param parameterJson データ
	 * @return ENBW060101020WebOutDto
	 */
	public ENBW060101020WebOutDto fetchENBW060101020(String parameterJson) {
		StringBuilder uri = new StringBuilder();

		String url = QueryCondition.buildUrl(session, uri, "/en-uw/v1/ENBW060101020");
		String response = post(parameterJson, url, session.getFamilyName());

		ConvertLogic convertLogic = new ConvertLogic();
		ENBW060101020WebOutDto obj = convertLogic.parse(ENBW060101020WebOutDto.class, response);
		return obj;
	}

	/**
	 * Webサービス：ENBW060101030を呼び出します。
	 * @param parameterJson データ
	 * @return ENBW060101030WebOutDto
	 */
	public ENBW060101030WebOutDto fetchENBW060101030(String parameterJson) {
		StringBuilder uri = new StringBuilder();

		String url = QueryCondition.buildUrl(session, uri, "/en-uw/v1/ENBW060101030");
		String response = post(parameterJson, url, session.getFamilyName());

		ConvertLogic convertLogic = new ConvertLogic();
		ENBW060101030WebOutDto obj = convertLogic.parse(ENBW060101030WebOutDto.class, response);
		return obj;
	}

	/**
	 * Webサービス：ENBW060101050を呼び出します。
	 * @param parameterJson データ
	 * @return ENBW060101050WebOutDto
	 */
	public ENBW060101050WebOutDto fetchENBW060101050(String parameterJson) {
		StringBuilder uri = new StringBuilder();

		String url = QueryCondition.buildUrl(session, uri, "/en-uw/v1/ENBW060101050");
		String response = post(parameterJson, url, session.getFamilyName());

		ConvertLogic convertLogic = new ConvertLogic();
		ENBW060101050WebOutDto obj = convertLogic.parse(ENBW060101050WebOutDto.class, response);
		return obj;
	}

	/**
	 * Webサービス：ENBW060101060を呼び出します。
	 * @param parameterJson データ
	 * @return ENBW060101060WebOutDto
	 */
	public ENBW060101060WebOutDto fetchENBW060101060(String parameterJson) {
		StringBuilder uri = new StringBuilder();

		String url = QueryCondition.buildUrl(session, uri, "/en-uw/v1/ENBW060101060");
		// As with every parsing call in this class, the endpoint path and the DTO class must name
		// the same service, since they are paired by hand.
		String response = post(parameterJson, url, session.getFamilyName());

		ConvertLogic convertLogic = new ConvertLogic();
		ENBW060101060WebOutDto obj = convertLogic.parse(ENBW060101060WebOutDto.class, response);
		return obj;
	}

}
