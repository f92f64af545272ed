/*
 * Wraps a list as a read-only view: writes through it throw, but later changes to the source list
 * still show through.
 */
package app.collections;

import java.util.Collections;
import java.util.List;

/**
 * コレクションの補助処理です。
 */
public class CollectionsHelper {

    /**
     * リストを読み取り専用のリストとして応答します。
     */
    public static <T> List<T> toReadOnlyList(List<T> list) {
        return Collections.unmodifiableList(list);
    }
}
