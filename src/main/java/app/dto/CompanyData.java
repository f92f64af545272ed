package app.dto;

import java.util.List;

/**
 * マイストア画面の会社表示用データ
 */
public class CompanyData {

    /** 企業コード */
    public String companyCode;

    /** 企業短縮名 */
    public String companyShortName;

    /** 企業ロゴURL */
    public String companyLogoUrl;

    /** 店舗リスト */
    public List<ShopData> shops;
}
