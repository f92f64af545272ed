/*
 * Collects models of one class for a BaseModel transaction, together with the class used to find
 * their table and the save identity that BaseModel assigns lazily.
 */
package app.model2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.structure.Model;
import app.worker.SaveToken;
import app.wrapper.ModelWrapper;

public class ModelBuilder<ModelClass extends Model> {

    public Class<ModelClass> modelClass;

    public List<ModelClass> models;

    public SaveToken identity;

    @SafeVarargs
    public static <ModelClass extends Model> ModelBuilder<ModelClass> of(ModelClass... models) {
    	
        final ModelBuilder<ModelClass> instance = new ModelBuilder<>();

        // This works because the constructor has already created the list. A call with no models
        // leaves modelClass null.
        instance.models.addAll(Arrays.asList(models));

        if (models.length > 0) {
        	
        	final Class<?> modelSuperclass = ModelWrapper.class;
        	
        	final Class<?> classModel = models[0].getClass();
        	
        	if (modelSuperclass.isAssignableFrom(classModel)) {
        		
        		// A wrapper reports the class it wraps, so the table lookup uses that class rather
        		// than the wrapper's own class.
        		instance.modelClass = ((ModelWrapper)models[0]).getModelClass();        		        			
        	} else {
                instance.modelClass = (Class<ModelClass>) classModel;
            }
        }

        return instance;
    }
    
    public ModelBuilder() {
    	
        this.models = new ArrayList<>();
    }
}
