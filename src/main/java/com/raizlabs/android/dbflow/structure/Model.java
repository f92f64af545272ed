package com.raizlabs.android.dbflow.structure;

/**
 * {@link app.structure.Model}と同じモデルです。
 */
public interface Model extends model.TableModel {
}
