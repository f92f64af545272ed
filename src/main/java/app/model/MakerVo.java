/*
 * Holds a maker's code, short name and logo URL.
 */
package app.model;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Lombok equality and hashing cover all three string fields.
 */
@EqualsAndHashCode
@ToString
public class MakerVo {

    /**
     * メーカーID
     */
    public String makerCode;

    /**
     * メーカー短縮名
     */
    public String makerShortName;

    /**
     * 画像(ロゴ)URL
     */
    public String makerLogoUrl;
}
