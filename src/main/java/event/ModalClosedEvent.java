package event;

/**
 * モーダルを閉じたことを通知するイベント
 */
public class ModalClosedEvent {
}
