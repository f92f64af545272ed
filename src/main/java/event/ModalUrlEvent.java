/*
 * Event that pairs a URL with the modal type of the screen asking to show it; both fields are
 * public and mutable.
 */
package event;

import jp.co.talvito.smart_receipt.activity.BaseActivity;

/**
 * URLをサブモーダルで表示するイベント
 */
public class ModalUrlEvent {

    /** 表示するURL */
    public String url;

    /** 表示元のモーダル種別 */
    public BaseActivity.ModalType title;

    public ModalUrlEvent(String url, BaseActivity.ModalType title) {
        this.url = url;
        this.title = title;
    }
}
