/*
 * Base for typed Volley success listeners that send what=102 to a BaseActivity.MessageHandler when
 * any response arrives. onResponseError instead posts SetProgressVisibility(View.GONE) on
 * CacheHolder.eventBus and sends nothing to the handler.
 */
package jp.co.talvito.smart_receipt.api.listener;

import android.view.View;

import com.android.volley.Response;

import app.util.CacheHolder;

import jp.co.talvito.smart_receipt.activity.BaseActivity;

import lombok.NoArgsConstructor;

/**
 * The Lombok no-argument constructor leaves mHandler null, so onResponse then sends nothing.
 */
@NoArgsConstructor
public abstract class BaseApiResponseListener<T> implements Response.Listener<T> {

    private BaseActivity.MessageHandler mHandler;

    /**
     * コンストラクター
     * @param handler
     */
    public BaseApiResponseListener(BaseActivity.MessageHandler handler) {

        mHandler = handler;
    }

    @Override
    public void onResponse(T response) {

        if (mHandler != null) {
            mHandler.obtainMessage(102).sendToTarget();
        }
    }

    /**
     * エラーレスポンス受信時
     * @param response
     */
    public void onResponseError(T response) {

        CacheHolder.eventBus.post(new SetProgressVisibility(View.GONE));
    }
}
