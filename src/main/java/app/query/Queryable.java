package app.query;

import model.TableModel;
import sql.SqlPart;

/**
 * モデルクラスに関連づけられたクエリを表すインタフェースです。<br>
 */
public interface Queryable<ModelClass extends TableModel> extends SqlPart {
}
