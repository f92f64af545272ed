/*
 * Groups one company's code, short name, logo URL and brand with its my-store and store lists.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Both lists start empty rather than null, and Lombok equality compares them in order, so the same
 * stores in a different order are unequal.
 */
@EqualsAndHashCode
@ToString
public class CompanyVo {
    /**
     * 企業ID
     */
    public String companyCode;

    /**
     * 企業短縮名
     */
    public String companyShortName;

    /**
     * 画像(ロゴ)URL
     */
    public String companyLogoUrl;

    /**
     * マイ店舗リスト
     */
    public List<MyStore> myStores = new ArrayList<>();

    /**
     * 店舗リスト
     */
    public List<Store> stores = new ArrayList<>();

    /**
     * ブランドコード
     */
    public String brandCode;

    /**
     * ブランド名
     */
    public String brandName;
}
