package jp.co.pelvaza.en.ap.mynapointerface;

import jp.co.pelvaza.en.ap.error.ENinshoActivityException;
import jp.co.pelvaza.en.ap.model.KihonYonJoho;

/**
 * 証明書情報設定処理のコールバック<br>
 */
public interface SetSpCertShomeishoInfoResultArgs {
    /**
     * 全処理完了時の処理<br>
     * 
     * @param kihonYonJoho 基本4情報
     */
    void onComplete(final KihonYonJoho kihonYonJoho);
    
    /**
     * 途中処理が正常に完了せずに途中終了した場合の処理<br>
     */
    public void onError(final ENinshoActivityException e);
}
