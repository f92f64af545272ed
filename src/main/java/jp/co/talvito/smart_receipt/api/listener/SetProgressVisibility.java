/*
 * Carries one int visibility value, fixed at construction since no setter exists, and returns it
 * unchanged from the getter.
 */
package jp.co.talvito.smart_receipt.api.listener;

/**
 * ローディング表示状態設定を受け取るクラス
 */
public class SetProgressVisibility {

    private int visibility;

    /**
     * コンストラクタ
     *
     * @param visibility 表示設定
     */
    public SetProgressVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getVisibility() {
        return visibility;
    }
}
