package jp.co.talvito.smart_receipt.api.entity;

import lombok.Data;

import java.util.List;

/**
 * Response holding displaying contents.
 */

@Data
public class ContentsResponse {

    /** Display contents */
    private List<ContentsEntity> contents;
}
