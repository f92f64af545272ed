package app.db.model;

/**
 * {@link app.structure.Model}と同じモデルです。
 */
public interface Model extends app.structure.Model {
}
