/*
 * Queues an application version request carrying the app's own version string, then turns the
 * returned version entity into an ApplicationVersionVo for callers. The request path takes its
 * context from ServiceLocator, and the response path copies four fields. The transaction hook only
 * logs, so nothing is stored locally.
 */
package app.sync;

import android.content.Context;

import java.util.HashMap;

import jp.co.talvito.smart_receipt.api.entity.ApplicationVersionEntity;
import jp.co.talvito.smart_receipt.api.listener.ApplicationVersionListener;
import jp.co.talvito.smart_receipt.api.request.ApplicationVersionRequest;

import app.api.AbstractApiHandler;
import app.sync2.AppUtils;
import app.model.ApplicationVersionVo;
import app.util.AppVersionUtil;
import androidx.lifecycle.ServiceLocator;

/**
 * アプリバージョン確認
 */
public class AppVersionSync extends AbstractApiHandler
{
    /**
     * 結果を作成
     * @param data 取得データ
     */
    @Override
    public Object buildResult(Object data)
    {
        AppUtils.logDebug("start");

        // A null response still yields an ApplicationVersionVo with default field values, so
        // callers get an object back rather than null.
        ApplicationVersionEntity response = (ApplicationVersionEntity)data;
        ApplicationVersionVo applicationVersionVo = new ApplicationVersionVo();

        if(response != null){
            applicationVersionVo.version = response.getVersion();
            applicationVersionVo.isAppleReview = response.getIsAppleReview();
            applicationVersionVo.isForceUpdate = response.getIsForceUpdate();
            applicationVersionVo.warningTargetOsVersion = response.getWarningTargetOsVersion();
        }
        return applicationVersionVo;
    }

    /**
     * トランザクション処理
     * @param data 処理データ
     */
    @Override
    public void processInTransaction(Object data)
    {
        AppUtils.logDebug("start");
    }

    /**
     * リクエスト
     */
    public void request()
    {
        AppUtils.logDebug("start");
        AppUtils.logDebug("start");
        // The context comes from ServiceLocator rather than the inherited context field, and the
        // same object is given to AppVersionUtil and to the request.
        Context appContext = (Context) ServiceLocator.getInstance().context;
        AppUtils.logDebug("start");
        // The listener is constructed with this handler instance.
        ApplicationVersionListener listener = new ApplicationVersionListener(this);

        String applicationVersion = AppVersionUtil.getAppVersion(appContext);
        AppUtils.logDebug("start");
        HashMap<String, String> params = new HashMap<>();
        // The server receives only the current app version, under the key applicationVersion.
        params.put("applicationVersion", applicationVersion);
        requestQueue.add(new ApplicationVersionRequest(
                appContext,
                listener,
                params
        ));

    }
}
