package jp.co.talvito.smart_receipt.api.entity;

import lombok.Data;

import java.util.List;

/**
 * Contents info.
 */
@Data
public class ContentsEntity {

    /** Contents type */
    private String contentsType;
    /** Contents image saved file url */
    private List<String> contentsImageSavedFileUrls;

}
