package event;

/**
 * マイ店舗画面を閉じるイベント
 */
public class MyStoreCloseEvent {
}
