package event;

/**
 * キャンペーン詳細を閉じるイベント
 */
public class CampaignDetailExitEvent {
}
