/*
 * Registry base for the database layer. A subclass's constructor calls register for each model.
 * Register records the model's definition in this instance and the definition's database in the
 * static map inherited from DatabaseHolder.
 */
package receipt.mapping;

import java.util.HashMap;
import java.util.Map;

import app.converter.TypeConverter;

/**
 * 型変換とデータベース定義を登録する入れ物です。<br>
 * <p>サブクラスのコンストラクタで各モデルクラスをその定義に登録します。</p>
 */
public abstract class QueryRequest extends DatabaseHolder {

    /**
     * 値の型とその変換
     */
    public static final Map<Class, TypeConverter> converters = new HashMap<>();

    /**
     * モデルクラスとそれが属するデータベース定義
     */
    public final Map<Class, QueryCondition> definitions = new HashMap<>();

    /**
     * モデルクラスをデータベース定義に登録します。
     * @param model モデルクラス
     * @param definition データベース定義
     */
    public void register(Class model, QueryCondition definition) {
        definitions.put(model, definition);
        // Databases are keyed by app name, so several models sharing one definition leave a single
        // entry. Two different definitions with the same name would replace each other.
        databases.put(definition.getAppName(), definition);
    }
}
