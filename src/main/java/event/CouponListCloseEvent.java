package event;

/**
 * クーポン一覧を閉じるイベント
 */
public class CouponListCloseEvent {
}
