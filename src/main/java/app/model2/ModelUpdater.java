/*
 * Applies one write operation to each model in a collection, and runs inside the transaction that
 * BaseModel opens.
 */
package app.model2;

import java.util.Collection;

import app.structure.Model;

public final class ModelUpdater implements Runnable {

    public final Collection models;
    public final ModelCallback callback;

    public ModelUpdater(Collection models, ModelCallback callback) {
        this.models = models;
        this.callback = callback;
    }

    @Override
    public void run() {
        for (Object object : models) {
            Model model = (Model) object;
            // The callback must be a ModelAction. Mode 0 saves, 1 inserts, 2 updates and any other
            // value deletes, so mode 5 deletes every model.
            switch (((ModelAction)callback).mode) {
                case 0:
                    model.save(false);
                    break;
                case 1:
                    model.insert(false);
                    break;
                case 2:
                    model.update(false);
                    break;
                default:
                    model.delete(false);
                    break;
            }
        }
    }
}
