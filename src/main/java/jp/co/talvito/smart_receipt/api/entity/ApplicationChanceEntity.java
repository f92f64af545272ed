/*
 * Application-chance record: a range key, its linked campaign IDs, a status and a quantity.
 */
package jp.co.talvito.smart_receipt.api.entity;

import lombok.Data;

/**
 * 応募チャンスEntity
 */
@Data
public class ApplicationChanceEntity {
    private String rangeKey;
    private Long[] campaignIds;
    private String status;
    private Integer quantity;
}
