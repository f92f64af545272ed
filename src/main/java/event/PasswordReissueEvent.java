/*
 * Event that pairs the reissue page URL with the modal type it was opened from; both fields stay
 * public and mutable.
 */
package event;

import jp.co.talvito.smart_receipt.activity.BaseActivity;

/**
 * パスワード再設定画面を表示するイベント
 */
public class PasswordReissueEvent {

    /** 表示するURL */
    public String url;

    /** 表示元のモーダル種別 */
    public BaseActivity.ModalType title;

    public PasswordReissueEvent(String url, BaseActivity.ModalType title) {
        this.url = url;
        this.title = title;
    }
}
