/*
 * Response of the campaign list call, bundling campaigns with the companies, stores and open
 * application chances sent alongside them.
 */
package jp.co.talvito.smart_receipt.api.entity;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * キャンペーンリスト取得API レスポンス
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class CampaignListResponse {

    private List<CampaignEntity> campaigns;

    private List<CompanyEntity> companies;

    private List<StoreEntity> stores;

    /**
     * Held as a raw string, not parsed.
     */
    private String getDate;

    private List<ApplicationChanceOpenEntity> openApplicationChances;

}
