package structure;

/**
 * {@link app.structure.Model}と同じモデルです。
 */
public interface Model extends app.db.model.Model {
}
