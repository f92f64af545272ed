/*
 * Single-method interface for an object that reports a raw model Class.
 */
package app.wrapper;

/**
 * モデルを包むオブジェクトです。包んでいるモデルのクラスを応答します。
 */
public interface ModelWrapper {
    Class getModelClass();
}
