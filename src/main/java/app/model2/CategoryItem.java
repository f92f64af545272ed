package app.model2;

import java.io.Serializable;

/**
 * カテゴリ商品
 */
public class CategoryItem implements Serializable {

    /** 行の種別 */
    public int type;
}
