/*
 * Runs ApiClient.submitCae in the background using the first argument as the cae, prints and
 * swallows any ENinshoAgentApException, and returns no result.
 */
package jp.co.pelvaza.en.ap.common;

import android.os.AsyncTask;

import jp.co.pelvaza.en.ap.error.ENinshoAgentApException;
import jp.co.pelvaza.en.ap.model.NameRecord;

/**
 * CAEをバックグラウンドで送信する非同期タスクです。
 *
 */
public class ApiTask extends AsyncTask<String, Void, Void> {

	/**
	 * APIを呼び出すClientクラスです。
	 */
	private final ApiClient client;

	/**
	 * 
	 * コンストラクタです。
	 * 
	 * @param session セッション情報
	 */
	public ApiTask(NameRecord session) {
		this.client = new ApiClient(session);
	}

	@Override
	public Void doInBackground(String... cae) {
		try {
			// Only cae[0] is read, so executing the task with no arguments throws
			// ArrayIndexOutOfBoundsException.
			client.submitCae(cae[0]);
		} catch (ENinshoAgentApException e) {
			e.printStackTrace();
		}
		return null;
	}
}
