package event;

/**
 * ローカルデータ削除完了イベント
 */
public class LocalDataDeletedEvent {
}
