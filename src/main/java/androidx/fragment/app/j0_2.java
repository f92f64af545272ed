/*
 * Plain holder of three public lists that start empty and that callers fill and read directly; it
 * has no logic.
 */
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

/**
 * OCRレシート一覧APIの変換結果: a = 有効なレシート, b = カテゴリ行, c = 削除レシート
 */
public class j0_2 {
    public List a = new ArrayList();
    public List b = new ArrayList();
    public List c = new ArrayList();

    public j0_2(int kind) {
    }
}
