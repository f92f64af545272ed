/*
 * Marker interface with two Model-bounded type parameters and no methods.
 */
package app.model3;

public interface ModelTableBinding<TableClass extends Model, ModelClass extends Model> {}
