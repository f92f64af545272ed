package jp.co.talvito.smart_receipt.api.entity;

import lombok.Data;

import java.util.List;

/**
 * Contents list.
 */
@Data
public class ContentsListEntity {
    /** Contents list */
    private List<ContentsEntity> contents;

}
