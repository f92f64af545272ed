/*
 * Static URL helper that appends the session's middle name and then the path to a buffer the
 * caller supplies, returning the buffer's whole contents.
 */
package urlbuilder;

import jp.co.pelvaza.en.ap.model.NameRecord;

/**
 * Webサービスの呼び出しURLを組み立てます。
 */
public class QueryCondition {

	private QueryCondition() {
	}

	/**
	 * セッションのベースURL(middleName)にパスを付けたURLを返します。
	 * @param session セッション情報
	 * @param uri 組み立てに使うバッファ
	 * @param path パス
	 * @return URL
	 */
	public static String buildUrl(NameRecord session, StringBuilder uri, String path) {
		uri.append(session.getMiddleName());
		uri.append(path);
		return uri.toString();
	}
}
