/*
 * Coupon row whose numeric id and value default to 0.
 */
package app.database.table;

public class CouponRecord extends BaseModel {
    public long couponId;
    public String couponCode;
    public String couponName;
    public long couponValue;
}
