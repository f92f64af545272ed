package app.data;

/**
 * 端末から削除するデータの範囲です。
 */
public enum DeleteTarget {
	// 全てのテーブル
	LOCAL_DATA,
	// クーポンとクーポン店舗のテーブル
	COUPON_DATA
}
