package event;

/**
 * マイ店舗の切り替え完了イベント
 */
public class MyStoreChangeEvent {
}
