/*
 * Keeps one ApplicationBundle in a static field, so create, get and clear on any instance act on
 * the same bundle; get returns null before create or after clear.
 */
package jp.co.pelvaza.en.ap;

import jp.co.pelvaza.en.ap.model.ApplicationBundle;

/**
 * {@link ApplicationBundle}のインスタンスを保持する。<br>
 */
class AgentBase {
	
	// 保持しているインスタンス
	private static ApplicationBundle instance;

	/**
	 * 保持しているインスタンスを破棄する。<br>
	 */
	public void clear() {
		instance = null;
	}
	
	/**
	 * 保持しているインスタンスを取得する。<br>
	 * 
	 * @return 保持しているインスタンス
	 */
	public ApplicationBundle get() {
		return instance;
	}

	/**
	 * インスタンスを生成して保持する。<br>
	 */
	public void create() {
		instance = new ApplicationBundle();
	}
}
