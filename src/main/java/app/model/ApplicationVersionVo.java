/*
 * Holds the app version checks: the version name, the review-in-progress and force-update flags,
 * and the OS version that triggers a warning.
 */
package app.model;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class ApplicationVersionVo {
    // バージョン名
    public String version;
    // AppleStore審査番 0:通常、1:審査中
    public boolean isAppleReview;
    // 強制アップデートフラグ
    public boolean isForceUpdate;
    // 警告を出すOSバージョン
    public String warningTargetOsVersion;
    }
