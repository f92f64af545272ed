/*
 * Rebuilds CouponVo objects from locally stored rows: plain coupons from ReceiptWithCompany and
 * individually delivered receipts from ReceiptWithStore, each filled in further by scanning other
 * tables for related rows. Every lookup loads the whole table through ClassQuery and filters it in
 * memory. The company helpers then find or build the CouponCompanyVo that groups coupons by
 * company code, taking its use limit and my-store flag from the stored company and store rows.
 */
package app.coupon;

import org.apache.commons.lang.math.NumberUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.database.table.CompanyInfo;
import app.database.table.CouponRecord;
import app.database.table.ReceiptWithCompany;
import app.database.table.ReceiptWithStore;
import app.database.table.SortableItem;
import app.database.table.StoreReceipt;
import app.model.CouponVo;
import app.model.IndividualPromotionReceiptBarcodeVo;
import app.model.Store;
import app.query.ClassQuery;
import app.query.Database;
import vo.CouponCompanyVo;

/**
 * 端末に保存したクーポン・個別配信レシートをクーポンVoへ変換する。
 * 列の対応は CouponListLoader / IndividualPromotionLoader の保存処理と揃える。
 */
public final class CouponConverter {

    private CouponConverter() {
    }

    /**
     * クーポン(レシート/チラシ)をクーポンVoへ変換する。
     *
     * @param dto 保存したクーポン
     * @return クーポンVo
     */
    public static CouponVo fromReceiptWithCompany(ReceiptWithCompany dto) {
        CouponVo vo = new CouponVo();
        vo.couponId = dto.couponId;
        vo.couponCode = dto.receiptNo;
        vo.thumbnailURL = dto.customerCode;
        vo.title = dto.cardNo;
        vo.formType = dto.memo;
        vo.priceType = dto.reference;
        vo.price = dto.totalCount;
        vo.priceSpecifyPhrase = dto.storeName;
        vo.purchaseSamplingPhrase = dto.storeCode;
        vo.startAt = dto.startDate;
        vo.endAt = dto.endDate;
        vo.useStartAt = dto.issueDate;
        vo.useEndAt = dto.cancelDate;
        vo.useStatus = dto.typeText;
        vo.useLimitCount = dto.totalAmount;
        vo.deliveryStatusType = dto.statusText;
        vo.storePhrase = dto.kindText;
        vo.exchangeBarcodeDisplayType = dto.printText;
        vo.exchangeBarcodeNo = dto.memoText;
        vo.isAllStore = dto.hasItems;
        // The result of getCompany is dereferenced without a check, so every stored coupon is
        // expected to resolve to a company.
        vo.companyCode = dto.getCompany().companyCode;
        // 対象店舗はクーポン店舗(クーポンID・企業コード・店舗コード)から取得する
        vo.storeVos = new ArrayList<>();
        for (CouponRecord link : new ClassQuery<>(new Database(), CouponRecord.class).queryAll()) {
            // Only links not marked deleted, whose coupon value equals this coupon's ID and which
            // name a store, count; each becomes a Store holding just its code. rangeKey stays null
            // here, which is how CouponListAdapter tells a plain coupon apart.
            if (link.couponValue == dto.couponId && link.couponName != null && !link.deleted) {
                Store store = new Store();
                store.storeCode = link.couponName;
                vo.storeVos.add(store);
            }
        }
        return vo;
    }

    /**
     * 個別配信レシートをクーポンVoへ変換する。rangeKeyを持つことで個別配信と判別される。
     *
     * @param dto 保存した個別配信レシート
     * @return クーポンVo
     */
    public static CouponVo fromReceiptWithStore(ReceiptWithStore dto) {
        CouponVo vo = new CouponVo();
        vo.rangeKey = dto.receiptNo;
        // customerCode is kept as text and is also parsed into couponId; toLong yields 0 for null
        // or non-numeric text, so "00123" gives 123 and "A1" gives 0.
        vo.promotionNo = dto.customerCode;
        // 詳細ページはクーポンIDで開くため、個別配信ではプロモーション番号を持たせる
        vo.couponId = NumberUtils.toLong(dto.customerCode);
        vo.startAt = dto.startDate;
        vo.salesDate = dto.endDate;
        vo.endAt = dto.issueDate;
        vo.companyCode = dto.statusText;
        vo.message1 = dto.kindText;
        vo.message2 = dto.printText;
        vo.backgroundBitmapUrl = dto.memoText;
        vo.isAllStore = false;
        vo.storeVos = new ArrayList<>();
        Store store = new Store();
        store.storeCode = dto.typeText;
        vo.storeVos.add(store);
        // Without a linked store, storePhrase is left as constructed.
        if (dto.getStore() != null) {
            vo.storePhrase = dto.getStore().storeName;
        }
        // 個別バーコード(itemNameが親のrangeKey)を表示順に並べる
        List<SortableItem> barcodes = new ArrayList<>();
        for (SortableItem item : new ClassQuery<>(new Database(), SortableItem.class).queryAll()) {
            // Items are matched by name against this receipt's receiptNo and must not be marked
            // deleted; with no receiptNo nothing matches and couponCodes gets no entries.
            if (dto.receiptNo != null && dto.receiptNo.equals(item.itemName) && !item.deleted) {
                barcodes.add(item);
            }
        }
        // Uses SortableItem's own ordering; each sorted item then adds one barcode carrying its
        // code and sortOrder.
        Collections.sort(barcodes);
        for (SortableItem item : barcodes) {
            IndividualPromotionReceiptBarcodeVo barcode = new IndividualPromotionReceiptBarcodeVo();
            barcode.couponCode = item.itemCode;
            barcode.couponNo = item.sortOrder;
            vo.couponCodes.add(barcode);
        }
        return vo;
    }

    /**
     * 企業コードが一致する企業のindexを応答する。
     *
     * @return index。見つからない場合は-1
     */
    public static int findCompanyIndex(List<CouponCompanyVo> companies, String companyCode) {
        // Returns the first match; entries with a null code are skipped and a null companyCode
        // never matches, so codes [null, "A", "A"] searched for "A" give 1.
        for (int i = 0; i < companies.size(); i++) {
            if (companies.get(i).companyCode != null && companies.get(i).companyCode.equals(companyCode)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 企業情報とマイストア登録状態からクーポン企業Voを作成する。
     *
     * @param companyCode 企業コード
     * @return クーポン企業Vo
     */
    public static CouponCompanyVo createCompanyVo(String companyCode) {
        CouponCompanyVo vo = new CouponCompanyVo();
        vo.companyCode = companyCode;
        for (CompanyInfo company : new ClassQuery<>(new Database(), CompanyInfo.class).queryAll()) {
            // The first company row with the code wins; with a null code neither loop can match,
            // and only companyCode is set.
            if (companyCode != null && companyCode.equals(company.companyCode)) {
                vo.companyName = company.companyName;
                // A null sortOrder becomes a limit of 0, which CouponListAdapter reads as no
                // limit; a stored 3 allows three checked coupons.
                vo.logoUrl = company.companyLogoUrl;
                // 企業のクーポン同時利用枚数は sortOrder に保存している(ApiMapper.toCompany)
                vo.couponUseLimit = company.sortOrder == null ? 0 : company.sortOrder;
                break;
            }
        }
        for (StoreReceipt myStore : new ClassQuery<>(new Database(), StoreReceipt.class).queryAll()) {
            // Any store of the company whose printed is TRUE marks it as a my-store company; null
            // or FALSE does not.
            if (companyCode != null && companyCode.equals(myStore.companyCode) && Boolean.TRUE.equals(myStore.printed)) {
                vo.myStore = true;
                break;
            }
        }
        return vo;
    }
}
