package event;

/**
 * その他メニューの画面を閉じるイベント
 */
public class OtherMenuCloseEvent {
}
