/*
 * Turns a Volley error into messages for a BaseActivity.MessageHandler: first what=102, then
 * what=101, which carries the response body as a String only for HTTP 400. When built with
 * errorOnFinish true, the 101 message also has arg1 set to 1000. Without a handler nothing is
 * sent.
 */
package jp.co.talvito.smart_receipt.api.listener;

import android.os.Message;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import jp.co.talvito.smart_receipt.activity.BaseActivity;

public class BaseApiResponseErrorListener implements Response.ErrorListener {

    /**
     * Null when built with the no-argument constructor, which makes onErrorResponse do nothing.
     */
    private BaseActivity.MessageHandler mHandler;
    private boolean mErrorOnFinish = false; // trueならエラーメッセージのarg1に1000を設定する
    
    /**
     * コンストラクター
     */
    public BaseApiResponseErrorListener() {

    }

    /**
     * コンストラクター
     * @param handler
     */
    public BaseApiResponseErrorListener(BaseActivity.MessageHandler handler) {

        mHandler = handler;
    }

    /**
     * コンストラクター
     * @param handler
     */
    public BaseApiResponseErrorListener(BaseActivity.MessageHandler handler, boolean errorOnFinish) {

        mHandler = handler;
        mErrorOnFinish = errorOnFinish;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        if (mHandler != null) {
            // 102 goes out on every error ahead of 101, so the receiver gets two messages per
            // failure, in that order.
            mHandler.obtainMessage(102).sendToTarget();

            // The body is read only when error, response and data are all present; for example a
            // 400 with null data falls through and sends 101 without an obj.
            if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                NetworkResponse response = error.networkResponse;
                // ステータス400の場合はレスポンス本文を渡す
                if (response != null && response.statusCode == 400) {
                    Message message;
                    if (mErrorOnFinish) {
                        // new String(byte[]) decodes with the platform default charset, not a
                        // charset taken from the response headers.
                        message = mHandler.obtainMessage(101, new String(response.data));
                        message.arg1 = 1000;
                    } else {
                        message = mHandler.obtainMessage(101, new String(response.data));
                    }
                    message.sendToTarget();
                    // Returning here keeps the generic 101 below from being sent as a second error
                    // message for the same failure.
                    return;
                }
            }
            // それ以外のエラー
            Message message;
            if (mErrorOnFinish) {
                message = mHandler.obtainMessage(101);
                message.arg1 = 1000;
            } else {
                message = mHandler.obtainMessage(101);
            }
            message.sendToTarget();
        }
    }
}
