package event;

/**
 * ホームのバーコード表示へ戻るイベント
 */
public class HomeBarcodeEvent {
}
