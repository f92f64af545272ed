package app.model;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 個別バーコードVo
 */
@EqualsAndHashCode
@ToString
public class IndividualPromotionReceiptBarcodeVo implements Serializable {
    /**
     * クーポンコード
     */
    public String couponCode;

    /**
     * クーポン番号
     */
    public Integer couponNo;
}
