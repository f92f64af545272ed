/*
 * Carries only the numeric member ID of an anonymous member; Lombok generates its accessors.
 */
package jp.co.talvito.smart_receipt.api.entity;

import lombok.Data;

/**
 * アノニマス会員Entity
 */
@Data
public class AnonymousMemberEntity {
    private Integer memberId;
}
