/*
 * Converts Volley callbacks into two signals: a VolleyEvent posted on CacheHolder.eventBus, and a
 * numbered Message sent to the Handler given at construction. A success posts SUCCESS with 200 and
 * sends what=0 with the parsed response as obj. An error is classified twice from the same
 * VolleyError, first into an event type and code for the bus, then into a bare message code (0 to
 * 4) with no obj for the Handler. Subclasses only fix the response type T and pass the Handler
 * through; one subclass, matched by simple class name, takes its own error path.
 */
package jp.co.talvito.smart_receipt.api.listener;

import android.os.Handler;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import app.util.CacheHolder;

import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import jp.co.talvito.smart_receipt.api.VolleyEvent;

/**
 * Implements both Volley callbacks so one instance can serve as a request's success listener and
 * its error listener.
 */
public abstract class BaseApiListener<T> implements Response.Listener<T>, Response.ErrorListener {

    /**
     * When null, onResponse posts nothing and sends nothing, while the general error path still
     * posts its bus event but skips the message.
     */
    private Handler mHandler;

    public BaseApiListener(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onResponse(T response) {
        if (mHandler != null) {
            CacheHolder.eventBus.post(new VolleyEvent(VolleyEvent.VolleyEventType.SUCCESS, 200));
            // The parsed body travels as msg.obj only here; every error message below carries no
            // obj, so receivers must check what before reading obj.
            mHandler.obtainMessage(0, response).sendToTarget();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error){
        int mStatusCode = 0;
        if (error != null && error.networkResponse != null) {
            mStatusCode = error.networkResponse.statusCode;
        }

        // Matching on the simple name means only an instance of exactly DeviceTokenListener takes
        // this path; a subclass has a different simple name and gets normal error handling. No bus
        // event is posted for this case.
        if (this.getClass().getSimpleName().equals("DeviceTokenListener")) {
            // エラー時も成功時と同じメッセージを送る
            mHandler.obtainMessage(0).sendToTarget();
            return;
        }

        // A null error maps to ERROR with 500 on the bus and to what=2 for the Handler further
        // down.
        if (error == null) {
            // 未定義のエラー
            CacheHolder.eventBus.post(new VolleyEvent(VolleyEvent.VolleyEventType.ERROR, 500));
        } else {
            // Without a networkResponse there is no HTTP status, so the kind of error and its
            // cause decide the event instead.
            if (error.networkResponse == null) {
                // error内容を出力
                loggingError(error);
                // timeoutやネットワークエラーはnetworkResponseなし
                if (error instanceof NoConnectionError) {
                    // Only NoConnectionError is inspected further: a null cause, a non-IO cause,
                    // or an UnknownHostException, EOFException or ConnectException cause all give
                    // ERROR 500, and only another IOException gives AUTH_ERROR 401; for example an
                    // SSLException cause, being an IOException, yields 401.
                    NoConnectionError cause = (NoConnectionError) error;
                    Throwable throwable = cause.getCause();
                    if (cause.getCause() == null) {
                        CacheHolder.eventBus.post(new VolleyEvent(VolleyEvent.VolleyEventType.ERROR, 500));
                    } else if (throwable instanceof IOException) {
                        if (throwable instanceof UnknownHostException) {
                            // ネットワークエラー
                            CacheHolder.eventBus.post(new VolleyEvent(VolleyEvent.VolleyEventType.ERROR, 500));
                        } else if (throwable instanceof EOFException) {
                            // 応答がないエラー
                            CacheHolder.eventBus.post(new VolleyEvent(VolleyEvent.VolleyEventType.ERROR, 500));
                        } else if (throwable instanceof ConnectException) {
                            // HTTP接続エラー
                            CacheHolder.eventBus.post(new VolleyEvent(VolleyEvent.VolleyEventType.ERROR, 500));
                        } else {
                            // 想定外のIOException
                            CacheHolder.eventBus.post(new VolleyEvent(VolleyEvent.VolleyEventType.AUTH_ERROR, 401));
                        }
                    } else {
                        CacheHolder.eventBus.post(new VolleyEvent(VolleyEvent.VolleyEventType.ERROR, 500));
                    }
                } else {
                    // Any other error without a response, such as a TimeoutError, becomes ERROR
                    // 500.
                    CacheHolder.eventBus.post(new VolleyEvent(VolleyEvent.VolleyEventType.ERROR, 500));
                }
            } else {
                // networkResponseが存在する場合はステータスコードで判定
                int statusCode = error.networkResponse.statusCode;
                // Status mapping: 401 gives AUTH_ERROR, while 503, 404 and any other code of 400
                // or more give API_ERROR with that code; a code below 400, such as 200 or 304,
                // posts no event at all.
                if (statusCode == 401) {
                    CacheHolder.eventBus.post(new VolleyEvent(VolleyEvent.VolleyEventType.AUTH_ERROR, statusCode));
                } else if (statusCode == 503) {
                    CacheHolder.eventBus.post(new VolleyEvent(VolleyEvent.VolleyEventType.API_ERROR, statusCode));
                } else if (statusCode == 404) {
                    CacheHolder.eventBus.post(new VolleyEvent(VolleyEvent.VolleyEventType.API_ERROR, statusCode));
                } else if (statusCode >= 400) {
                    // その他の400以上
                    CacheHolder.eventBus.post(new VolleyEvent(VolleyEvent.VolleyEventType.API_ERROR, statusCode));
                }
            }
        }

        // The Handler code is derived from the error independently of the bus event: for example a
        // 401 posts AUTH_ERROR but sends what=1, and a 200 reported as an error sends what=0 like
        // a success, but without a response object.
        if (mHandler != null) {
            if (error == null) {
                mHandler.obtainMessage(2).sendToTarget();
                return;
            }

            // what=2 covers every failure that has no HTTP status, whichever cause chose the bus
            // event above.
            if (error.networkResponse == null) {
                mHandler.obtainMessage(2).sendToTarget();
            } else if(error.networkResponse.statusCode==200){
                mHandler.obtainMessage(0).sendToTarget();
            }  else if(error.networkResponse.statusCode==503){
                mHandler.obtainMessage(3).sendToTarget();
            }  else if(error.networkResponse.statusCode==404){
                mHandler.obtainMessage(4).sendToTarget();
            }else {
                // Any status not matched above, including 400, 401, 500 and codes below 400 other
                // than 200, sends what=1.
                mHandler.obtainMessage(1).sendToTarget();
            }
        }
    }

    /**
     * エラーレスポンスの本文を取得する
     * @param e VolleyError
     * @return レスポンス本文
     */
    private String getNetworkResponseText(VolleyError e) {
        // Starting empty lets a failed decode return an empty string instead of throwing;
        // e.networkResponse must be non-null, since it is dereferenced directly.
        String networkResponseText = "";
        try {
            networkResponseText = new String(e.networkResponse.data, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
        }
        return networkResponseText;
    };

    /**
     * VolleyErrorの内容確認メソッド
     * @param volleyError
     */
    private void loggingError(VolleyError volleyError) {
        if (volleyError instanceof NetworkError) {
        } else if (volleyError instanceof ServerError) {
        } else if (volleyError instanceof AuthFailureError) {
        } else if (volleyError instanceof ParseError) {
        } else if (volleyError instanceof NoConnectionError) {
        } else if (volleyError instanceof TimeoutError) {
        }
    }
}
