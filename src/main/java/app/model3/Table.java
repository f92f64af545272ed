package app.model3;

/**
 * {@link app.db.model.ModelTableAdapter}と同じテーブルのアダプタです。
 */
public abstract class Table<ModelClass extends app.db.model.Model> extends app.db.model.ModelTableAdapter<ModelClass> {
}
