/*
 * Builds SQL text by appending to one StringBuilder. Each appender returns this cast to
 * QueryClass, so chained calls on a subclass keep the subclass type. getQuery and toString both
 * return the text built so far.
 */
package builder;

/**
 * SQL文を組み立てるためのクエリビルダです。<br>
 * <p>組み立て中の文字列は{@link #query}に保持します。</p>
 */
public class Joiner<QueryClass extends Joiner> {

	// 組み立て中のSQL文
	public StringBuilder query = new StringBuilder();

	public Joiner() {
	}

	/**
	 * 指定した文字列から組み立てを始めます。
	 * @param object 最初の文字列
	 */
	public Joiner(Object object) {
		query.append(object);
	}

	@SuppressWarnings("unchecked")
	public QueryClass space() {
		query.append(" ");
		return (QueryClass) this;
	}

	/**
	 * 名前を{@code `}で囲んで付加します。{@code a.b}は{@code `a`.`b`}、{@code *}はそのまま付加します。
	 * @param name テーブル名またはカラム名
	 */
	@SuppressWarnings("unchecked")
	public QueryClass appendColumn(String name) {
		if ("*".equals(name)) {
			query.append(name);
		} else {
			// Every dot becomes a quoted separator, so x.y.z gives `x`.`y`.`z`.
			query.append("`").append(name.replace(".", "`.`")).append("`");
		}
		return (QueryClass) this;
	}

	/**
	 * 名前を{@code ", "}で区切って付加します。
	 * @param names カラム名の配列
	 */
	@SuppressWarnings("unchecked")
	public QueryClass appendColumns(String... names) {
		for (int i = 0; i < names.length; i++) {
			// The separator goes before every name except the first. ("a", "b") yields `a`, `b`,
			// and an empty array adds nothing.
			if (i > 0) {
				query.append(", ");
			}
			appendColumn(names[i]);
		}
		return (QueryClass) this;
	}

	/**
	 * 前後に空白を置いて{@code AND}などの区切りを付加します。
	 * @param conjunction 区切りの語
	 */
	@SuppressWarnings("unchecked")
	public QueryClass appendConjunction(String conjunction) {
		query.append(" ").append(conjunction).append(" ");
		return (QueryClass) this;
	}

	public String getQuery() {
		return query.toString();
	}

	@Override
	public String toString() {
		return getQuery();
	}
}
