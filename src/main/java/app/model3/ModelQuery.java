/*
 * Abstract base whose subclasses supply a table name and a sort key string; both binding type
 * arguments are the view class.
 */
package app.model3;

public abstract class ModelQuery<ModelClass extends Model, ModelViewClass extends ModelView<ModelClass>>
        implements ModelTableBinding<ModelViewClass, ModelViewClass> {

    /**
     * テーブル名を応答します。
     *
     * @return テーブル名
     */
    public abstract String getTableName();


    /**
     * ソートキーを応答します。
     *
     * @return ソートキー
     */
    public abstract String getSortKey();

}
