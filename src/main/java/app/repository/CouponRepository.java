/*
 * Syncs ReceiptWithCompany coupon rows keyed by couponId. It also reports whether coupons changed
 * since a time, lists coupons joined with CouponRecord with one row per coupon and company, and
 * fetches a single coupon by id.
 */
package app.repository;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import android.text.TextUtils;

import app.db.query.Condition;
import app.query.ClassQuery;
import app.query.Database;
import app.query.Query;
import app.query.IndexedQuery;
import app.database.table.BaseModel;
import app.database.table.CouponRecord;
import app.database.table.ReceiptWithCompany;
import app.database3.OrderBy;

public class CouponRepository extends BaseSyncRepository {

    @Override
    public BaseModel findExisting(BaseModel newItem) {
        var coupon = (ReceiptWithCompany) newItem;

        Database select = new Database();
        ClassQuery from = new ClassQuery<>(select, ReceiptWithCompany.class);
        Query where = new Query<>(from);
        Condition condition = new Condition("couponId");
        condition.equalTo(coupon.couponId);
        where.addCondition(condition);
        return (BaseModel) where.querySingle();
    }

    public boolean hasChangesSince(Date lastSyncTimestamp) {
        Database select = new Database();
        ClassQuery from = new ClassQuery<>(select, ReceiptWithCompany.class);
        Query where = new Query<>(from);
        Condition statusCondition = new Condition("couponUseStatus");
        statusCondition.operator = "!=";
        // Rows whose couponUseStatus is "3" never count as changes, with or without a timestamp.
        statusCondition.value = "3";
        where.addCondition(statusCondition);

        // With a null timestamp, the check is true if any row has a status other than "3".
        if (lastSyncTimestamp != null) {
            Condition dateCondition = new Condition("updateDate");
            dateCondition.operator = ">";
            dateCondition.value = lastSyncTimestamp;
            where.addCondition(dateCondition);
        }

        return where.exists();
    }

    public List<ReceiptWithCompany> findAllSorted() {
        ArrayList<OrderBy> orderByList = new ArrayList<>();
        orderByList.add(new OrderBy("couponPlaceStartDatetime", false));
        orderByList.add(new OrderBy("couponId", false));
        // The clause comes out as "couponPlaceStartDatetime DESC ,couponId DESC", so coupons with
        // the latest start time come first and ties go to the higher couponId.
        final String orderBy = buildOrderByClause(orderByList);

        // The grouping text is "couponId, companyCode", which collapses the rows the join produces
        // into one row per pair.
        String groupBy = String.valueOf(TextUtils.join(", ", new Object[]{
                "couponId",
                "companyCode"
        }));

        Database select = new Database();
        ClassQuery from = new ClassQuery<>(select, ReceiptWithCompany.class);

        // couponId で CouponRecord を結合
        IndexedQuery join = new IndexedQuery<>(from, CouponRecord.class, 1);
        from.joins.add(join);
        join.usingColumns = new String[]{"couponId"};

        // The query is built on the join's source, so the join attached to from is part of it.
        Query where = new Query<>(join.from);
        where.groupBy = "" + groupBy;
        where.orderBy = orderBy;
        // Group and order are set as raw SQL text and must use column names valid in the joined
        // query.
        return where.queryList();
    }

    public ReceiptWithCompany findById(long couponId) {
        Database select = new Database();
        ClassQuery from = new ClassQuery<>(select, ReceiptWithCompany.class);
        Query where = new Query<>(from);
        Condition condition = new Condition("couponId");
        condition.equalTo(couponId);
        where.addCondition(condition);
        where.toSql();
        // querySingle returns one matching coupon. The returned value is cast to
        // ReceiptWithCompany.
        return (ReceiptWithCompany) where.querySingle();
    }

}
