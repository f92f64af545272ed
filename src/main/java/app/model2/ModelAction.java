/*
 * Pairs a BaseModel batch with an operation code that ModelUpdater reads to choose save, insert,
 * update or delete for every model.
 */
package app.model2;

import app.structure.Model;

public class ModelAction<ModelClass extends Model> extends BaseModel<ModelClass> {

    public final int mode;

    public ModelAction(ModelBuilder builder, int mode) {

        super(builder);

        this.mode = mode;
    }
}
