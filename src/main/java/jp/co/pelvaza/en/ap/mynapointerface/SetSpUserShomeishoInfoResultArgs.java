package jp.co.pelvaza.en.ap.mynapointerface;

import jp.co.pelvaza.en.ap.error.ENinshoActivityException;

/**
 * 利用者証明書情報設定処理のコールバック<br>
 */
public interface SetSpUserShomeishoInfoResultArgs {
    /**
     * 全処理完了時の処理<br>
     */
    void onComplete();
    
    /**
     * 途中処理が正常に完了せずに途中終了した場合の処理<br>
     */
    public void onError(final ENinshoActivityException e);
}
