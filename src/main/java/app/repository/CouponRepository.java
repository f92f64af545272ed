package app.repository;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.database.table.BaseModel;
import app.database.table.CouponRecord;
import app.database.table.ReceiptWithCompany;
import app.database3.OrderBy;

public class CouponRepository extends BaseSyncRepository {

    /**
     * Matches stored coupons by couponId.
     */
    @Override
    public BaseModel findExisting(BaseModel newItem) {
        var coupon = (ReceiptWithCompany) newItem;

        j1.d_2 select = new j1.d_2();
        j1.b_2 from = new j1.b_2<>(select, ReceiptWithCompany.class);
        j1.e_2 where = new j1.e_2<>(from);
        i1.a_2 condition = new i1.a_2("couponId");
        condition.a(coupon.couponId);
        where.b(condition);
        return (BaseModel) where.i();
    }

    /**
     * Coupons with couponUseStatus "3" are always excluded; a null timestamp checks all other
     * coupons.
     */
    public boolean hasChangesSince(Date lastSyncTimestamp) {
        j1.d_2 select = new j1.d_2();
        j1.b_2 from = new j1.b_2<>(select, ReceiptWithCompany.class);
        j1.e_2 where = new j1.e_2<>(from);
        i1.a_2 statusCondition = new i1.a_2("couponUseStatus");
        statusCondition.a = "!=";
        statusCondition.b = "3";
        where.b(statusCondition);

        if (lastSyncTimestamp != null) {
            i1.a_2 dateCondition = new i1.a_2("updateDate");
            dateCondition.a = ">";
            dateCondition.b = lastSyncTimestamp;
            where.b(dateCondition);
        }

        return where.e();
    }

    /**
     * Newest start time first, then higher couponId first as a tiebreak; grouping by couponId and
     * companyCode gives one row per pair.
     */
    public List<ReceiptWithCompany> findAllSorted() {
        ArrayList<OrderBy> orderByList = new ArrayList<>();
        orderByList.add(new OrderBy("couponPlaceStartDatetime", false));
        orderByList.add(new OrderBy("couponId", false));
        final String orderBy = buildOrderByClause(orderByList);

        String groupBy = String.valueOf(h1.b_2.g(", ", new Object[]{
                "couponId",
                "companyCode"
        }));

        j1.d_2 select = new j1.d_2();
        j1.b_2 from = new j1.b_2<>(select, ReceiptWithCompany.class);

        // couponId で CouponRecord を結合
        j1.c_2 join = new j1.c_2<>(from, CouponRecord.class, 1);
        from.c.add(join);
        join.e = new String[]{"couponId"};

        // The WHERE builder is built on the join so grouping and ordering apply to the joined
        // rows.
        j1.e_2 where = new j1.e_2<>(join.c);
        where.d = "" + groupBy;
        where.f = orderBy;
        return where.h();
    }

    public ReceiptWithCompany findById(long couponId) {
        j1.d_2 select = new j1.d_2();
        j1.b_2 from = new j1.b_2<>(select, ReceiptWithCompany.class);
        j1.e_2 where = new j1.e_2<>(from);
        i1.a_2 condition = new i1.a_2("couponId");
        condition.a(couponId);
        where.b(condition);
        where.a();
        return (ReceiptWithCompany) where.i();
    }

}
