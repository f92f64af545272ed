/*
 * Result of opening an application chance: one campaign ID and its status.
 */
package jp.co.talvito.smart_receipt.api.entity;

import lombok.Data;

/**
 * 応募チャンス開封Entity
 */
@Data
public class ApplicationChanceOpenEntity {
    private Long campaignId;
    private String status;
}
