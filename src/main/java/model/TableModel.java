package model;

/**
 * テーブルに対応づくモデルです。{@link app.structure.Model}と同じモデルです。
 */
public interface TableModel extends structure.Model {
}
