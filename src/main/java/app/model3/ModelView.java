package app.model3;

/**
 * モデルから組み立てるビューです。
 */
public interface ModelView<ModelClass extends Model> extends Model {
}
