package sql;

/**
 * SQL文の部品です。
 */
public interface SqlPart {
	/**
	 * SQL文を生成します。
	 * @return 生成したSQL文
	 */
	String toSql();
}
