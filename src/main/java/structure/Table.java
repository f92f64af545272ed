package structure;

/**
 * {@link app.db.model.ModelTableAdapter}と同じテーブルのアダプタです。
 */
public abstract class Table<ModelClass extends app.db.model.Model> extends app.model3.Table<ModelClass> {
}
