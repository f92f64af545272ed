package event;

/**
 * 企業一覧を閉じるイベント
 */
public class CompanyCloseEvent {
}
