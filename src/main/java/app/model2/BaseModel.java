/*
 * Runs a batch of models held by a ModelBuilder as one database transaction and reports to an
 * optional TransactionListener. The constructor gives the builder a save identity before the base
 * transaction receives it. execute works out the model class, gets that table's database and runs
 * a ModelUpdater over the list inside WorkerHub.runInTransaction. The publish methods forward
 * progress and results to the listener. The builder is stored by reference, so models added to it
 * after construction are the ones executed.
 */
package app.model2;

import java.util.Collection;
import java.util.UUID;

import receipt.mapping.FlowManager;
import app.structure.Model;
import app.task.BaseTransaction;
import app.task.TransactionListener;
import app.worker.SaveToken;
import app.worker.WorkerHub;
import app.wrapper.ModelWrapper;

public abstract class BaseModel<ModelClass extends Model> extends BaseTransaction implements ModelCallback<ModelClass> {

    public ModelBuilder builder;

    public TransactionListener listener = null;

    /**
     * This is static because it must run before super(...). An existing token is reused, so every
     * BaseModel built from the same builder shares one identity.
     */
    private static SaveToken identityOf(ModelBuilder builder) {
        
    	if (builder.identity == null) {
    		
            final SaveToken identity = new SaveToken();

            identity.token = UUID.randomUUID().toString();

            identity.version = 0;

            builder.identity = identity;
        }

        return builder.identity;
    }

    public BaseModel(ModelBuilder builder) {

        super(identityOf(builder));

        this.builder = builder;
    }

    @Override
    public boolean publishProgress(Object object) {

        // Returns false when no listener is set.
        return listener != null && listener.onProgress(this, object);
    }

    @Override
    public Object execute() {
    	
        if ( ! builder.models.isEmpty()) {
        	
        	final Class<?> modelSuperclass = ModelWrapper.class;        	
        	
        	// When modelClass is itself a ModelWrapper type, the first model is unwrapped instead,
        	// so the database comes from the table of the wrapped class.
        	Class<?> modelClass = builder.modelClass;
        	
        	if (modelSuperclass.isAssignableFrom(modelClass)) {
        		if (!builder.models.isEmpty()) {
        			
        			final Object model = builder.models.get(0);

        			modelClass = ((ModelWrapper)model).getModelClass();
        		}
        	}
        	
            final Collection models = builder.models;
            
            if ( ! models.isEmpty()) {
               
                final ModelUpdater modelUpdater = new ModelUpdater(models, this);

                WorkerHub.runInTransaction(FlowManager.getTable(modelClass).getDatabase(), modelUpdater);
            }
        }
        
        // The same list is returned whether or not a transaction ran, so an empty builder gives
        // back an empty list.
        return builder.models;
    }

    @Override
    public void publishResult(Object object) {
    	
        final TransactionListener modelListener = listener;

        if (modelListener != null) {
            modelListener.onResult(object);
        }
    }

    @Override
    public boolean hasWork() {
        return ! builder.models.isEmpty();
    }
}
