/*
 * Converts API response entities into local model records and bundles for storage. The
 * single-entity converters copy fields one to one, often into fields whose names differ from the
 * source, and parse ISO 8601 date strings through DateFormats. The list converters,
 * toReceiptBundle and toOcrReceipts, walk every entity in a response. They add each new model to a
 * shared result container before filling it, sort deleted and live entries into separate lists,
 * and link category lines to their parent by its range key. toReceiptBundle then calls
 * appendChances twice to add item chances and price chances to the same bundle.
 */
package app.util;

import androidx.fragment.app.j0_2;

import java.util.ArrayList;
import java.util.List;

import jp.co.talvito.smart_receipt.api.entity.ApplicationChanceEntity;
import jp.co.talvito.smart_receipt.api.entity.ApplicationChanceOpenEntity;
import jp.co.talvito.smart_receipt.api.entity.CampaignEntity;
import jp.co.talvito.smart_receipt.api.entity.CategoryEntity;
import jp.co.talvito.smart_receipt.api.entity.CompanyEntity;
import jp.co.talvito.smart_receipt.api.entity.CouponEntity;
import jp.co.talvito.smart_receipt.api.entity.MyStoreEntity;
import jp.co.talvito.smart_receipt.api.entity.MyStoreListEntity;
import jp.co.talvito.smart_receipt.api.entity.OcrReceiptEntity;
import jp.co.talvito.smart_receipt.api.entity.OcrReceiptListResponse;
import jp.co.talvito.smart_receipt.api.entity.OtherReceiptEntity;
import jp.co.talvito.smart_receipt.api.entity.ReceiptEntity;
import jp.co.talvito.smart_receipt.api.entity.ReceiptListResponse;
import jp.co.talvito.smart_receipt.api.entity.StoreEntity;
import jp.co.talvito.smart_receipt.api.entity.WarrantyEntity;

import app.bundle.ReceiptBundle;
import app.database.table.BaseModel;
import app.database.table.BrandRangeRecord;
import app.database.table.CompanyInfo;
import app.database.table.CouponRecord;
import app.database.table.ItemLine;
import app.database.table.PointRecord;
import app.database.table.RangeItem;
import app.database.table.ReceiptFull;
import app.database.table.ReceiptGroup;
import app.database.table.ReceiptItem;
import app.database.table.ReceiptLine;
import app.database.table.ReceiptRecord;
import app.database.table.SimpleReceipt;
import app.database.table.StoreInfo;
import app.database.table.StoreReceipt;

public final class ApiMapper {

    /**
     * Adds one ReceiptItem to receiptBundle.applicationChances for every campaign id of every
     * entity, so an entity with three campaign ids yields three items that share its range key,
     * status and quantity. Each item is added to the list before its fields are set, so the list
     * holds the same object that is filled below. type selects the itemNote code "1", "2" or "3".
     * Any other type leaves itemNote unset.
     */
    public static void appendChances(
            List<ApplicationChanceEntity> applicationChances, ReceiptBundle receiptBundle, String type) {
        for (ApplicationChanceEntity e : applicationChances) {
            for (long campaignId : e.getCampaignIds()) {
                ReceiptItem p = new ReceiptItem();
                ((List) receiptBundle.applicationChances).add(p);
                p.itemCode = e.getRangeKey();
                // the first 42 characters of the range key are kept; for item chances the rest is a number
                p.itemName = p.itemCode.substring(0, 42);
                p.amount = campaignId;
                p.itemDescription = e.getStatus();
                p.rank = e.getQuantity();
                String itemNote;
                if (type.equals("1")) {
                    itemNote = "1";
                    // Only item chances ("1") parse the key's tail into quantity; with a
                    // 43-character key ending in "3", quantity becomes 3. Integer.valueOf throws
                    // NumberFormatException if the tail is not a number.
                    p.quantity = Integer.valueOf(p.itemCode.substring(42, p.itemCode.length()));
                } else if (type.equals("2")) {
                    itemNote = "2";
                } else if (type.equals("3")) {
                    itemNote = "3";
                } else {
                    continue;
                }
                p.itemNote = itemNote;
            }
        }
    }

    /**
     * Maps a campaign onto a ReceiptRecord whose field names differ from the source. The place
     * period goes to startDate/endDate and the application period goes to issueDate/cancelDate.
     */
    public static ReceiptRecord toCampaignModel(CampaignEntity campaignEntity) {
        ReceiptRecord group = new ReceiptRecord();
        group.recordId = campaignEntity.getCampaignId();
        group.receiptNo = campaignEntity.getCampaignType();
        group.customerCode = campaignEntity.getCampaignTargetType();
        group.cardNo = campaignEntity.getCampaignTitle();
        group.memo = campaignEntity.getCampaignSponsorPhrase();
        group.reference = campaignEntity.getCampaignStorePhrase();
        group.startDate = DateFormats.parseIso8601(campaignEntity.getCampaignPlaceStartDatetime());
        group.endDate = DateFormats.parseIso8601(campaignEntity.getCampaignPlaceEndDatetime());
        group.issueDate =
                DateFormats.parseIso8601(campaignEntity.getCampaignApplicationStartDatetime());
        group.cancelDate =
                DateFormats.parseIso8601(campaignEntity.getCampaignApplicationEndDatetime());
        // The target period is copied only when both ends are present. If either is missing, both
        // updateTime and printDate are null, so readers never see a half-open target range.
        if (campaignEntity.getCampaignTargetEndDatetime() != null
                && campaignEntity.getCampaignTargetStartDatetime() != null) {
            group.updateTime =
                    DateFormats.parseIso8601(campaignEntity.getCampaignTargetStartDatetime());
            group.printDate =
                    DateFormats.parseIso8601(campaignEntity.getCampaignTargetEndDatetime());
        } else {
            group.updateTime = null;
            group.printDate = null;
        }
        group.statusText = campaignEntity.getCampaignThumbnailImageSavedFileUrl();
        group.typeText = campaignEntity.getPurchaseUnitNaming();
        group.kindText = campaignEntity.getDeliveryStatusType();
        group.deleted = campaignEntity.getClientDeleteFlag();
        return group;
    }

    /**
     * Builds the point record for a campaign. The company code and name come from the caller, not
     * from the entity.
     */
    public static PointRecord toCampaignItem(
            CampaignEntity campaignEntity, String companyCode, String companyNameBought) {
        PointRecord receiptItem = new PointRecord();
        receiptItem.pointValue = campaignEntity.getCampaignId();
        receiptItem.pointCode = companyCode;
        receiptItem.pointName = companyNameBought;
        receiptItem.deleted = campaignEntity.getClientDeleteFlag();
        return receiptItem;
    }

    /**
     * The company code is read from the coupon's nested company, so getCompany() must not return
     * null. The displayed name still comes from the caller.
     */
    public static CouponRecord toCouponModel(
            CouponEntity couponEntity, String companyNameBought) {
        CouponRecord coupon = new CouponRecord();
        coupon.couponValue = couponEntity.getCouponId();
        coupon.couponCode = couponEntity.getCompany().getCompanyCode();
        coupon.couponName = companyNameBought;
        coupon.deleted = couponEntity.getClientDeleteFlag();
        return coupon;
    }

    /**
     * Returns an empty list, never null, when the response, its store list, or that list is
     * missing or empty. Every store gets the list-level company code, because individual store
     * entities do not carry one here.
     */
    public static List<BaseModel> toMyStores(MyStoreListEntity r) {
        List<BaseModel> result = new ArrayList<>();
        if (r != null && r.getStores() != null
                && !r.getStores().isEmpty()) {
            for (MyStoreEntity e : r.getStores()) {
                StoreReceipt d = new StoreReceipt();
                d.companyCode = r.getCompanyCode();
                d.storeCode = e.getStoreCode();
                d.printed = e.getMyStoreValidFlag();
                d.endDate = null;
                // A missing delete flag leaves deleted at StoreReceipt's default instead of
                // overwriting it.
                if (e.getClientDeleteFlag() != null) {
                    d.deleted = e.getClientDeleteFlag();
                }
                result.add(d);
            }
        }
        return result;
    }

    /**
     * Sorts OCR receipts into the result's lists. Deleted receipts go to r.c and carry only their
     * range key. Live receipts go to r.a with full details, and their category lines go to r.b.
     */
    public static j0_2 toOcrReceipts(OcrReceiptListResponse ocrResponse) {
        j0_2 r = new j0_2(1);
        for (OcrReceiptEntity e : ocrResponse.getOcrReceipts()) {
            ReceiptGroup g = new ReceiptGroup();
            boolean deleted = e.getClientDeleteFlag();
            if (deleted) {
                ((List) r.c).add(g);
                g.groupId = e.getRangeKey();
            } else {
                ((List) r.a).add(g);
                g.groupId = e.getRangeKey();
                g.groupDate = DateFormats.parseIso8601(e.getSalesDate());
                g.groupName = e.getSortableRangeKey();
                g.groupCount = e.getTotal();
                g.groupCode = e.getCompanyAndStoreName();
                g.groupMemo = e.getStoreName();
                if (!(e.getCategories() == null || e.getCategories().isEmpty())) {
                    for (CategoryEntity c : e.getCategories()) {
                        ReceiptLine l = new ReceiptLine();
                        ((List) r.b).add(l);
                        // The line is tied to its receipt through the receipt's range key, which
                        // is the only link between r.b and r.a.
                        l.lineCode = g.groupId;
                        l.lineName = c.getCategoryCode();
                        l.lineNote = c.getCategoryName();
                        l.lineCount = c.getCategoryPrice();
                        l.deleted = deleted;
                    }
                    // Reached only when categories exist. In this branch deleted is always false.
                    g.deleted = deleted;
                }
            }
        }
        return r;
    }

    public static BrandRangeRecord toOtherReceipt(OtherReceiptEntity otherReceiptEntity) {
        BrandRangeRecord m = new BrandRangeRecord();
        m.rangeKey = otherReceiptEntity.getRangeKey();
        m.salesDate = DateFormats.parseIso8601(otherReceiptEntity.getSalesDate());
        m.companyCode = otherReceiptEntity.getCompanyCode();
        m.companyNameBought = otherReceiptEntity.getCompanyShortName();
        m.companyLogoUrlBought = otherReceiptEntity.getCompanyLogoUrl();
        m.storeCode = otherReceiptEntity.getStoreCode();
        m.storeNameBought = otherReceiptEntity.getStoreName();
        m.deleted = otherReceiptEntity.isClientDeleteFlag();
        m.trainingModeFlag = otherReceiptEntity.getTrainingModeFlag();
        m.brandCode = otherReceiptEntity.getBrandCode();
        m.brandNameBought = otherReceiptEntity.getBrandName();
        m.pointGrantCount = otherReceiptEntity.getPointGrantCount();
        m.pointLotteryFlag = otherReceiptEntity.getPointLotteryFlag();
        if (otherReceiptEntity.getPointLotteryLimit() != null) {
            m.pointLotteryLimit = DateFormats.parseIso8601(otherReceiptEntity.getPointLotteryLimit());
        }
        return m;
    }

    /**
     * Every receipt, deleted or not, produces a ReceiptFull in r.receipts. A deleted receipt also
     * adds a SimpleReceipt to r.deletedReceipts, so one deleted entity appears in both lists.
     * Category lines go to r.itemLines keyed by the receipt's range key. After all receipts, item
     * chances and price chances are appended with type codes "1" and "2".
     */
    public static ReceiptBundle toReceiptBundle(ReceiptListResponse response) {
        ReceiptBundle r = new ReceiptBundle();
        for (ReceiptEntity e : response.getReceipts()) {
            ReceiptFull p = new ReceiptFull();
            SimpleReceipt d = new SimpleReceipt();
            boolean deleted = e.getClientDeleteFlag();
            if (deleted) {
                ((List) r.deletedReceipts).add(d);
                d.receiptId = e.getRangeKey();
                d.salesDate = DateFormats.parseIso8601(e.getSalesDate());
                d.totalPrice = e.getTotal();
                d.companyCode = e.getCompanyCode();
                d.companyNameBought = e.getCompanyShortName();
                d.companyLogoUrlBought = e.getCompanyLogoUrl();
                d.storeCode = e.getStoreCode();
                d.storeNameBought = e.getStoreName();
                d.brandCode = e.getBrandCode();
                d.brandNameBought = e.getBrandName();
                d.trainingModeFlag = e.getTrainingModeFlag();
                d.deleted = false;
            }
            ((List) r.receipts).add(p);
            p.receiptId = e.getRangeKey();
            p.salesDate = DateFormats.parseIso8601(e.getSalesDate());
            p.totalPrice = e.getTotal();
            p.storeName = e.getReceiptType();
            p.companyCode = e.getCompanyCode();
            p.companyNameBought = e.getCompanyShortName();
            p.companyLogoUrlBought = e.getCompanyLogoUrl();
            p.storeCode = e.getStoreCode();
            p.storeNameBought = e.getStoreName();
            // The coupon purchase total is stored in totalCount, and the point grant count and
            // lottery flag in pageCount and cancelled below.
            p.totalCount = e.getTotalCouponPurchasePrice();
            p.brandCode = e.getBrandCode();
            p.brandNameBought = e.getBrandName();
            p.trainingModeFlag = e.getTrainingModeFlag();
            p.pageCount = e.getPointGrantCount();
            p.cancelled = e.getPointLotteryFlag();
            // The lottery limit is parsed only when present, so cancelDate keeps its default
            // otherwise.
            if (e.getPointLotteryLimit() != null) {
                p.cancelDate = DateFormats.parseIso8601(e.getPointLotteryLimit());
            }
            if (!(e.getCategories() == null || e.getCategories().isEmpty())) {
                for (CategoryEntity c : e.getCategories()) {
                    ItemLine l = new ItemLine();
                    ((List) r.itemLines).add(l);
                    l.lineCode = p.receiptId;
                    l.lineName = c.getCategoryCode();
                    l.lineNote = c.getCategoryName();
                    l.lineCount = c.getCategoryPrice();
                    l.deleted = deleted;
                }
                p.deleted = deleted;
            }
        }
        // Item chances need the numeric range-key tail that appendChances parses for type "1".
        // Price chances do not.
        appendChances(response.getItemApplicationChances(), r, "1");
        appendChances(response.getPriceApplicationChances(), r, "2");
        return r;
    }

    public static RangeItem toWarranty(WarrantyEntity warrantyEntity) {
        RangeItem m = new RangeItem();
        m.rangeKey = warrantyEntity.getRangeKey();
        m.srcRangeKey = warrantyEntity.getSrcRangeKey();
        m.salesDate = DateFormats.parseIso8601(warrantyEntity.getSalesDate());
        m.itemName = warrantyEntity.getItemName();
        m.title = warrantyEntity.getTitle();
        m.companyCode = warrantyEntity.getCompanyCode();
        m.companyNameBought = warrantyEntity.getCompanyShortName();
        m.companyLogoUrlBought = warrantyEntity.getCompanyLogoUrl();
        m.storeCode = warrantyEntity.getStoreCode();
        m.storeNameBought = warrantyEntity.getStoreName();
        m.deleted = warrantyEntity.isClientDeleteFlag();
        m.brandCode = warrantyEntity.getBrandCode();
        m.brandNameBought = warrantyEntity.getBrandName();
        return m;
    }

    /**
     * Marks an opened chance with itemNote "0", which keeps it apart from the "1" to "3" codes
     * that appendChances assigns. Only the campaign id and status are copied.
     */
    public static ReceiptItem toChanceOpen(ApplicationChanceOpenEntity applicationChanceOpenEntity) {
        ReceiptItem p = new ReceiptItem();
        p.itemNote = "0";
        p.amount = applicationChanceOpenEntity.getCampaignId();
        p.itemDescription = applicationChanceOpenEntity.getStatus();
        return p;
    }

    public static CompanyInfo toCompany(CompanyEntity companyEntity) {
        CompanyInfo group = new CompanyInfo();
        group.companyCode = companyEntity.getCompanyCode();
        group.companyName = companyEntity.getCompanyShortName();
        group.companyLogoUrl = companyEntity.getCompanyLogoUrl();
        // The coupon usable number is what ends up in sortOrder.
        group.sortOrder = companyEntity.getCouponUsableNumber();
        return group;
    }

    public static StoreInfo toStore(StoreEntity storeEntity) {
        StoreInfo group = new StoreInfo();
        group.companyCode = storeEntity.getCompanyCode();
        group.storeCode = storeEntity.getStoreCode();
        group.storeName = storeEntity.getStoreName();
        return group;
    }

}
