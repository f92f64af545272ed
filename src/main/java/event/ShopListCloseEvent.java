package event;

/**
 * 店舗一覧を閉じるイベント
 */
public class ShopListCloseEvent {
}
