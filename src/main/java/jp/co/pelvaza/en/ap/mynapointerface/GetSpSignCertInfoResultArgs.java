package jp.co.pelvaza.en.ap.mynapointerface;

import jp.co.pelvaza.en.ap.error.ENinshoActivityException;
import jp.co.pelvaza.en.ap.model.SignCertInfo;

/**
 * 署名用公開鍵証明書関連取得処理のコールバック<br>
 */
public interface GetSpSignCertInfoResultArgs {
    /**
     * 全処理完了時の処理<br>
     */
    void onComplete(final SignCertInfo signCertInfo);
    
    /**
     * 途中処理が正常に完了せずに途中終了した場合の処理<br>
     */
    public void onError(final ENinshoActivityException e);
}
