/*
 * Version-check response: the version string, flags for review mode and forced update, and the OS
 * version that warnings target.
 */
package jp.co.talvito.smart_receipt.api.entity;

import lombok.Data;

/**
 * アプリケーションバージョンチェックレスポンスEntity
 */
@Data
public class ApplicationVersionEntity {
    private String version;
    private Boolean isAppleReview;
    private Boolean isForceUpdate;
    private String warningTargetOsVersion;
}
