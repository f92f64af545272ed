package receipt.mapping;

import java.util.HashMap;
import java.util.Map;

/**
 * 読み込んだデータベース定義を名前で保持します。
 */
public abstract class DatabaseHolder {

    /**
     * データベース名とその定義
     */
    public static final Map<String, DatabaseHandle> databases = new HashMap<>();
}
