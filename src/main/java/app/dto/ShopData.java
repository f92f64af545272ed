package app.dto;

/**
 * マイストア画面の店舗表示用データ
 */
public class ShopData {

    /** 店舗コード */
    public String storeCode;

    /** 店舗名 */
    public String storeName;

    /** マイストア有効フラグ */
    public boolean myStore;
}
