package app.db.model;

/**
 * {@link ModelTableAdapter}と同じテーブルのアダプタです。テーブルごとのアダプタはこのクラスを継承します。
 */
public abstract class Table<ModelClass extends Model> extends structure.Table<ModelClass> {
}
