package event;

/**
 * キャンペーン詳細・お知らせ詳細を閉じるイベント
 */
public class CampaignDetailExitEvent {
}
