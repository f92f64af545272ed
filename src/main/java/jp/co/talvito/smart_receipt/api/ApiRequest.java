/*
 * Builds Volley requests to the app's configured server and turns the JSON reply into an instance
 * of a given class. The URL is fixed at construction by the static buildUrl, because super needs
 * it before any field is set. For GET, the parameters go into that URL as a query. For other
 * methods, getBody serializes them as a JSON body. When mWithCookie is set, getHeaders adds the
 * stored login cookie. Volley then calls parseNetworkResponse off the main thread and
 * deliverResponse with the parsed result.
 */
package jp.co.talvito.smart_receipt.api;

import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.util.CookieKey;
import app.util.CookieUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import jp.co.talvito.smart_receipt.R;

import org.apache.commons.lang.StringUtils;

/**
 * APIリクエスト基底クラス
 * GETはパラメータをクエリ文字列（null値は送らない）、POST/PUTはJSON本文で送り、
 * レスポンスのJSONを指定クラスに変換する。
 */
public class ApiRequest<T> extends Request<T> {

    /**
     * Used for the body bytes, the declared content type and the fallback when decoding the reply.
     */
    private static final String CHARSET = "UTF-8";

    private final Class<T> mClazz;
    /**
     * Null means no query and no body. For GET these were already folded into the URL and are not
     * read again.
     */
    private final Map<String, ?> mParams;
    private final Response.Listener<T> mListener;
    private final Context mContext;
    /**
     * ログイン時に保存したクッキーを送るかどうか
     */
    private final boolean mWithCookie;

    /**
     * コンストラクタ（GET）
     *
     * @param context       コンテキスト
     * @param uri           APIのパス
     * @param withCookie    保存済みクッキーを送るかどうか
     * @param clazz         レスポンスの変換先クラス
     * @param params        パラメータ（null可）
     * @param listener      成功リスナ
     * @param errorListener エラーリスナ
     */
    public ApiRequest(Context context, String uri, boolean withCookie, Class<T> clazz, Map<String, ?> params,
                      Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Defaults to GET, so the parameters become query parameters.
        this(context, uri, withCookie, clazz, params, Method.GET, listener, errorListener);
    }

    /**
     * コンストラクタ（パラメータなし）
     */
    public ApiRequest(Context context, String uri, boolean withCookie, Class<T> clazz,
                      Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(context, uri, withCookie, clazz, null, Method.GET, listener, errorListener);
    }

    /**
     * コンストラクタ（パラメータなし、クッキー送信あり）
     */
    public ApiRequest(Context context, String uri, Class<T> clazz,
                      Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // This shortest form always sends the stored cookie.
        this(context, uri, true, clazz, null, Method.GET, listener, errorListener);
    }

    /**
     * コンストラクタ（メソッド指定）
     *
     * @param method Request.Method の値
     */
    public ApiRequest(Context context, String uri, boolean withCookie, Class<T> clazz, Map<String, ?> params,
                      int method, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // buildUrl must be static: it runs before this instance's fields exist.
        super(method, buildUrl(context, uri, method, params), errorListener);
        // The application context is kept so a queued request does not hold on to an Activity.
        mContext = context.getApplicationContext();
        mWithCookie = withCookie;
        mClazz = clazz;
        mParams = params;
        mListener = listener;
    }

    /**
     * URLの組み立て。GETの場合はnullでないパラメータをクエリに付ける。
     */
    private static String buildUrl(Context context, String uri, int method, Map<String, ?> params) {
        // The path is appended with no separator, so it must carry any leading slash the address
        // lacks.
        String url = context.getString(R.string.address) + uri;
        // For POST/PUT the parameters travel in getBody instead, so the URL stays bare.
        if (method != Method.GET || params == null) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // Null values are dropped and others go through String.valueOf. For example {"page":
            // 2, "q": null} yields "?page=2", with the value percent-encoded by Uri.Builder.
            if (entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return builder.build().toString();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A fresh map on every call. The content type is supplied separately by
        // getBodyContentType.
        Map<String, String> headers = new HashMap<>();
        if (mWithCookie) {
            String cookie = CookieUtils.getCookieValue(mContext, CookieKey.KEY_COOKIES_KEY_COOKIE);
            // A null or empty stored cookie sends no Cookie header at all.
            if (!StringUtils.isEmpty(cookie)) {
                headers.put("Cookie", cookie);
            }
        }
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=" + CHARSET;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A null body tells Volley to send nothing. This matches GET, where the parameters are
        // already in the URL.
        if (getMethod() == Method.GET || mParams == null) {
            return null;
        }
        try {
            // The whole map becomes one JSON object, re-serialized on every call.
            return new Gson().toJson(mParams).getBytes(CHARSET);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime must support, so this path only yields a
            // bodiless request.
            return null;
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the reply's Content-Type header, with UTF-8 when none is
            // given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, CHARSET));
            T result = new Gson().fromJson(json, mClazz);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            // Malformed JSON reaches the error listener as a ParseError instead of throwing.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // With Volley's default delivery this runs on the main thread.
        mListener.onResponse(response);
    }
}
