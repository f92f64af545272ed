/*
 * Builds a new API handler for an endpoint on every request and gives it the request queue of the
 * shared Volley instance for the stored context. The last object built with a context becomes the
 * static instance, so getInstance returns null until one exists. getService and get only forward
 * to getLogic.
 */
package androidx.lifecycle;

import android.content.Context;

import app.api.AbstractApiHandler;
import app.api.ApiEndpoint;

import jp.co.talvito.smart_receipt.api.VolleySingleton;

/**
 * ロジックファクトリ
 * APIごとのハンドラ（ApiEndpoint.handlerType）を生成し、開始済みのリクエストキューを渡す。
 * ハンドラはHandlerなので、Looperを持つスレッド（通常はメインスレッド）から取得すること。
 */
public class ServiceLocator {

    private static ServiceLocator instance;

    /**
     * アプリケーションコンテキスト
     */
    public Object context;

    /**
     * Sets neither the context nor the static instance, so a subclass built through this
     * constructor does not replace the registered locator.
     */
    protected ServiceLocator() {
    }

    public ServiceLocator(Context context) {
        this.context = context;
        instance = this;
    }

    public static ServiceLocator getInstance() {
        return instance;
    }

    /**
     * ハンドラの取得（呼び出しごとに新しいインスタンス）
     * @param endpoint API
     * @return ハンドラ
     */
    public AbstractApiHandler getLogic(ApiEndpoint endpoint) {
        AbstractApiHandler handler;
        try {
            // Needs an accessible no-argument constructor on the handler type; a failure is
            // rethrown unchecked as IllegalStateException.
            handler = endpoint.handlerType.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // context is a plain Object and is cast here, so it must hold a Context by the time a
        // handler is requested.
        VolleySingleton volley = VolleySingleton.getInstance((Context) context);
        volley.startRequestQueue();
        handler.requestQueue = volley.getRequestQueue();
        return handler;
    }

    public AbstractApiHandler getService(ApiEndpoint endpoint) {
        return getLogic(endpoint);
    }

    public AbstractApiHandler get(ApiEndpoint endpoint) {
        return getLogic(endpoint);
    }
}
