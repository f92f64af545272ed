/*
 * Plain data holder for one campaign, with no logic of its own; Lombok generates the getters,
 * setters, field-by-field equals and hashCode, and toString.
 */
package jp.co.talvito.smart_receipt.api.entity;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class CampaignEntity {

	private Long campaignId;

	private String campaignType;

	private String campaignTargetType;

	private String campaignTitle;

	private String campaignSponsorPhrase;

	private String campaignStorePhrase;

	/**
	 * The six period bounds are held as raw strings, so nothing here parses them or checks that a
	 * start comes before its end.
	 */
	private String campaignPlaceStartDatetime;

	private String campaignPlaceEndDatetime;

	private String campaignApplicationStartDatetime;

	private String campaignApplicationEndDatetime;

	private String campaignTargetStartDatetime;

	private String campaignTargetEndDatetime;

	private String campaignThumbnailImageSavedFileUrl;

	private String purchaseUnitNaming;

	private String deliveryStatusType;

	private List<AllStoreEntity> companies;

    /**
     * Wrapper Booleans, so an unset flag stays null rather than false.
     */
    private Boolean clientDeleteFlag;

    private Boolean allCompaniesFlag;

}
