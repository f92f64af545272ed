/*
 * Event that pairs a terms URL with a modal type; unlike the other URL events, the type is held in
 * a field named type.
 */
package event;

import jp.co.talvito.smart_receipt.activity.BaseActivity;

/**
 * 規約改定の詳細を表示するイベント
 */
public class TermsRevisionEvent {

    /** 表示するURL */
    public String url;

    /** 表示元のモーダル種別 */
    public BaseActivity.ModalType type;

    public TermsRevisionEvent(String url, BaseActivity.ModalType type) {
        this.url = url;
        this.type = type;
    }
}
