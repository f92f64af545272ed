/*
 * Application subclass that initialises FlowManager with the application during onCreate, after
 * the platform setup.
 */
package base;

import android.app.Application;

import receipt.mapping.FlowManager;

/**
 * アプリケーションの基底クラス
 */
public class BaseApplication extends Application {

    /**
     * データベースを開く（テーブル作成・マイグレーションを含む）
     */
    @Override
    public void onCreate() {
        super.onCreate();
        FlowManager.init(this);
    }
}
