package event;

/**
 * 全モーダルを閉じるイベント（パスワード再設定完了時など）
 */
public class CloseAllModalsEvent {
}
