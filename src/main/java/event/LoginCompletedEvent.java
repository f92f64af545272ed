package event;

/**
 * ログイン完了イベント
 */
public class LoginCompletedEvent {
}
