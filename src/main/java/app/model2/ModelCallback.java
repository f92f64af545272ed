/*
 * Empty marker type that BaseModel implements and ModelUpdater accepts as its callback.
 */
package app.model2;

import app.structure.Model;

public interface ModelCallback<ModelClass extends Model> {
}
