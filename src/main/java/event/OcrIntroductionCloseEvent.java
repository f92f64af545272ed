package event;

/**
 * OCR連携紹介を閉じるイベント
 */
public class OcrIntroductionCloseEvent {
}
