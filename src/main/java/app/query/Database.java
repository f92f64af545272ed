/*
 * Produces the head of a SELECT statement from the column names given at construction and the
 * mode, alias and function fields set afterwards.
 */
package app.query;

import android.text.TextUtils;

import builder.Joiner;
import sql.SqlPart;

/**
 * SELECT文を構成するためのクエリ部品です。<br>
 */
public class Database implements SqlPart {

	protected final static int UNSELECTED = -1;
	protected final static int DISCONNECTED = 0;
	protected final static int CONNECTED = 1;
	protected final static int AGGREGATED = 2;

	public int mode = UNSELECTED;
	public final String[] columns;
	public String alias;
	public String function;

	/**
	 * コンストラクタ<br>
	 * <p>可変長引数を使用して任意の数のプロパティ名を指定できます。</p>
	 * <p>パラメータに何も指定しない場合、{@code *}を指定したものとして扱います。</p>
	 * @param columns プロパティ名の配列
	 */
	public Database(String ...columns) {
		this.columns = columns;
	}

	/**
	 * SQL文を生成します。<br>
	 * <p>インスタンス設定時に保持しているプロパティ情報と{@code mode}から、以下のSQL文を生成します。<br><span>{@code SELECT [DISTINCT|ALL|FUNCTION(column)] <columns...> }</span></p>
	 * @return 生成したSQL文
	 */
	@Override
	public String toSql() {
		Joiner joiner = new Joiner();
		joiner.query.append("SELECT");
		joiner.space();
		// モードが指定されている場合は<code>DISTINCT</code>、<code>ALL</code>または集計関数を生成
		if (this.mode != UNSELECTED) {
			switch (this.mode) {
			case DISCONNECTED:
				joiner.query.append("DISTINCT");
				break;
			case CONNECTED:
				joiner.query.append("ALL");
				break;
			case AGGREGATED:
				// AGGREGATED needs function to be non-null because toUpperCase is called on it;
				// e.g. function count gives COUNT(, then alias through appendColumn, then ).
				joiner.query.append(this.function.toUpperCase());
				joiner.query.append("(");
				joiner.appendColumn(this.alias).query.append(")");
				break;
			}
			joiner.space();
		}
		// 保持している配列が{@code null}ではなく、かつ1件以上の場合はカラムを指定したものとして扱います
		if (this.columns != null && this.columns.length > 0) {
			// The names become one string with `, ` between them, e.g. id and name give id`,
			// `name, which goes to appendColumn as a single value.
			joiner.appendColumn(TextUtils.join("`, `", this.columns));
		// 配列が{@code null}もしくは0件で集計関数でない場合は全カラムを指定したものとして<code>*</code>でプロパティを指定します
		} else if (AGGREGATED != this.mode) {
			joiner.query.append("*");
		}
		joiner.space();
		// 構成したSQL文を取得します
		return joiner.getQuery();
	}

}
