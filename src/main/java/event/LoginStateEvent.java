/*
 * Event carrying one login state number, which the constructor copies into both state and
 * eventType.
 */
package event;

/**
 * ログイン状態イベント（1: ログインから会員登録へ, 2: ログアウト後の会員登録へ）
 */
public class LoginStateEvent {

    /** 状態 */
    public int state;

    /** 状態（{@link #state}と同じ値） */
    public int eventType;

    public LoginStateEvent(int state) {
        this.state = state;
        this.eventType = state;
    }
}
