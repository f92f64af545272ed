/*
 * Converts stored receipt rows (full receipts, provisional range items, linked brand records, slip
 * groups and deleted-list rows) into the shared Receipt view model. Each converted Receipt is
 * tagged with its own viewType code and a sortableRangeKey. Other methods build CouponVo lists and
 * group coupons per company and per store. The merge methods convert each input list in a fixed
 * order, drop null results and sort with a SortKeyComparator chosen by filter.sortDirection;
 * groupByDate then buckets an already ordered list. Several converters load missing child rows
 * through EntityAdapter or StoreRepository and store them back on the input object, so converting
 * the same object again reuses them.
 */
package app.util;

import app.model.ApplicationChanceVo;
import app.model.CouponVo;
import app.model.MyStore;
import app.model.Receipt;
import app.model.ReceiptDetail;
import app.model.Store;

import app.database.table.BrandRangeRecord;
import app.database.table.ItemLine;
import app.database.table.RangeItem;
import app.database.table.ReceiptFull;
import app.database.table.ReceiptGroup;
import app.database.table.ReceiptItem;
import app.database.table.ReceiptLine;
import app.database.table.ReceiptWithCompany;
import app.database.table.ReceiptWithStore;
import app.database.table.SimpleReceipt;
import app.database.table.StoreReceipt;

import app.filter.ReceiptFilter;

import app.coupon.CouponConverter;
import vo.CouponCompanyVo;
import vo.CouponItemList;

import app.query.ClassQuery;
import app.query.Database;
import app.query.Query;
import app.db.query.Condition;

import app.repository.EntityAdapter;
import app.repository.StoreRepository;

import app.summary.YearVo;
import app.summary.MonthlySummaryItem;

import receipt.mapping.SortKeyComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 領収書関連データの変換・集計処理を担うユーティリティクラス。
 */
public final class ReceiptConverter {
    // -------------------------------------------------------------------------
    // 単発処理：slipRecord
    // -------------------------------------------------------------------------

    /**
     * 払い戻し伝票（slip）情報の変換メソッド。
     */
    public static Receipt toSlipRecord(ReceiptGroup slip) {
        // A null slip yields null, which the merge methods skip. The slip's groupName serves as
        // the sort key, and viewType is "5".
        if (slip != null) {
            Receipt receipt = new Receipt();

            receipt.receiptId = slip.groupId;
            receipt.sortableRangeKey = slip.groupName;
            receipt.viewType = "5";

            receipt.salesDate = slip.groupDate;
            receipt.total = slip.groupCount;
            receipt.companyAndStoreName = slip.groupCode;
            receipt.storeName = slip.groupMemo;
            receipt.isRead = slip.groupPrinted;
            receipt.categories = new ArrayList<>();
            // Lines are fetched only when the slip has none, and the fetched list is written back
            // onto the slip. Each line then becomes one ReceiptDetail, in the same order.
            slip.lines = slip.lines != null ? slip.lines : new EntityAdapter(9).findCategoriesByReceipt(slip.groupId);

            for (ReceiptLine line : slip.lines) {
                ReceiptDetail detail = new ReceiptDetail();
                detail.categoryCode = line.lineName;
                detail.categoryName = line.lineNote;
                detail.categoryPrice = line.lineCount;
                receipt.categories.add(detail);
            }

            return receipt;
        }
        return null;
    }
    // -------------------------------------------------------------------------
    // 単発処理：linkedRecord
    // -------------------------------------------------------------------------

    /**
     * 連携領収書情報の変換メソッド
     */
    public static Receipt toLinkedRecord(BrandRangeRecord other) {
        if (other != null) {
            Receipt receipt = new Receipt();

            // One range key fills rangeKey, otherReceiptRangeKey and sortableRangeKey, so linked
            // records sort by it. total is fixed at 0, so in groupByDate a linked record adds
            // nothing to its month's amount.
            receipt.rangeKey = other.rangeKey;
            receipt.sortableRangeKey = receipt.rangeKey;
            receipt.otherReceiptRangeKey = receipt.rangeKey;
            receipt.viewType = "3";

            receipt.salesDate = other.salesDate;

            receipt.companyCode = other.companyCode;
            receipt.companyName = other.companyNameBought;
            receipt.companyLogoUrl = other.companyLogoUrlBought;

            receipt.storeCode = other.storeCode;
            receipt.storeName = other.storeNameBought;

            receipt.brandCode = other.brandCode;
            receipt.brandName = other.brandNameBought;

            receipt.trainingModeFlag = other.trainingModeFlag;

            receipt.isRead = other.isRead;

            receipt.total = 0;

            receipt.pointGrantCount = other.pointGrantCount;
            receipt.pointLotteryFlag = other.pointLotteryFlag;
            receipt.pointLotteryLimit = other.pointLotteryLimit;
            return receipt;
        }
        return null;
    }

    // -------------------------------------------------------------------------
    // 単発処理：receiptViewModelFull
    // -------------------------------------------------------------------------

    /**
     * 領収書情報(領収書 全版）の変換メソッド。
     */
    public static Receipt toFullRecord(ReceiptFull full) {
        if (full != null) {
            Receipt receipt = new Receipt();

            // The receipt ID doubles as receiptRangeKey and as the sort key.
            receipt.receiptId = full.receiptId;
            receipt.receiptRangeKey = receipt.receiptId;
            receipt.sortableRangeKey = receipt.receiptId;
            receipt.viewType = "1";

            receipt.salesDate = full.salesDate;
            receipt.total = full.totalPrice;
            receipt.receiptType = full.storeName;
            receipt.storeCode = full.storeCode;
            receipt.storeName = full.storeNameBought;
            receipt.companyCode = full.companyCode;
            receipt.companyName = full.companyNameBought;
            receipt.companyLogoUrl = full.companyLogoUrlBought;
            receipt.totalCouponPurchasePrice = full.totalCount;
            receipt.brandCode = full.brandCode;
            receipt.brandName = full.brandNameBought;
            receipt.trainingModeFlag = full.trainingModeFlag;
            receipt.pointGrantCount = full.pageCount;
            receipt.pointLotteryFlag = full.cancelled;
            receipt.pointLotteryLimit = full.cancelDate;
            receipt.categories = new ArrayList<>();

            // Category lines here and campaign items below are each loaded only when absent and
            // cached back onto full, in the same way as toSlipRecord.
            full.itemLines = full.itemLines != null ? full.itemLines : new EntityAdapter(12).findCategoriesByReceipt(full.receiptId);

            for (ItemLine line : full.itemLines) {
                ReceiptDetail detail = new ReceiptDetail();
                detail.categoryCode = line.lineName;
                detail.categoryName = line.lineNote;
                detail.categoryPrice = line.lineCount;
                receipt.categories.add(detail);
            }

            receipt.applicationChances = new ArrayList<>();

            full.items = (full.items) != null ? full.items : new EntityAdapter(0).findCampaignsByReceipt(full);
            // isNotApplication becomes true once any item's status differs from "2"; e.g. statuses
            // "2" and "1" give true, while all "2" or no items give false. Until the flag turns
            // true, each itemDescription must be non-null, since equals is called on it.
            boolean isNotApplication = false;
            for (ReceiptItem item : full.items) {
                ApplicationChanceVo chance = new ApplicationChanceVo();
                chance.rangeKey = item.itemCode;
                chance.receiptId = item.itemName;
                chance.campaignId = item.amount;
                chance.applicationChanceStatus = item.itemDescription;
                receipt.applicationChances.add(chance);
                if (!isNotApplication && !item.itemDescription.equals("2")) {
                    isNotApplication = true;
                }
            }
            receipt.isNotApplication = isNotApplication;
            receipt.isRead = full.printed;


            // 店舗情報が未取得なら会社コードと店舗コードで検索して保持する
            if (full.store == null) {
                StoreReceipt key = new StoreReceipt();
                key.companyCode = full.companyCode;
                key.storeCode = full.storeCode;
                // The found row, or null, is cached on full. A null result means the lookup runs
                // again on the next conversion of the same object.
                full.store = (StoreReceipt) (new StoreRepository().findExisting(key));
            }
            StoreReceipt myStore = full.store;

            // isMyStore stays false when no store row exists; otherwise it copies that row's
            // printed flag.
            boolean isMyStore = false;
            if (myStore != null) {
                isMyStore = myStore.printed;
            }

            receipt.isMyStore = isMyStore;

            return receipt;
        } else return null;
    }

    // -------------------------------------------------------------------------
    // 単発処理：receiptViewModelSimple
    // -------------------------------------------------------------------------

    /**
     * 領収書情報の変換メソッド。（領収書の仮登録）
     */
    public static Receipt toSimpleRecord(RangeItem simple) {
        if (simple != null) {
            Receipt receipt = new Receipt();

            // Provisional records carry no amount, so total is set to 0 below and viewType is "2".
            receipt.rangeKey = simple.rangeKey;
            // The range key doubles as the warranty key and, as it starts with the date, as the sort
            // key; the Warranty table keeps no separate sort key.
            receipt.warrantyRangeKey = receipt.rangeKey;
            receipt.sortableRangeKey = simple.rangeKey;
            receipt.viewType = "2";

            receipt.salesDate = simple.salesDate;
            receipt.itemName = simple.itemName;
            receipt.title = simple.title;
            receipt.companyCode = simple.companyCode;
            receipt.companyName = simple.companyNameBought;
            receipt.companyLogoUrl = simple.companyLogoUrlBought;
            receipt.storeCode = simple.storeCode;
            receipt.storeName = simple.storeNameBought;
            receipt.isRead = simple.isRead;

            receipt.total = 0;

            return receipt;
        }
        return null;
    }

    // -------------------------------------------------------------------------
    // 一括処理：detail
    // -------------------------------------------------------------------------

    /**
     * 領収書情報をCouponVoのListに変換するメソッド
     */
    public static List<CouponVo> toDetailList(List<ReceiptWithCompany> storeApprolistSolrDto,
                                              List<ReceiptWithStore> storeDeletelistSolrDto) {
        // 領収書個別のListを代入
        List<CouponVo> couponList = new ArrayList<>();

        // 領収書情報が存在しない時、処理終了
        if ((storeApprolistSolrDto == null || storeApprolistSolrDto.isEmpty())
            && (storeDeletelistSolrDto == null || storeDeletelistSolrDto.isEmpty())) {
            return couponList;
        }

        // 会社情報付きの領収書を追加する
        for (ReceiptWithCompany dto : storeApprolistSolrDto) {
            CouponVo vo = CouponConverter.fromReceiptWithCompany(dto);
            if (vo != null) {
                couponList.add(vo);
            }
        }

        // 店舗情報付きの領収書を追加する
        for (ReceiptWithStore dto : storeDeletelistSolrDto) {
            CouponVo vo = CouponConverter.fromReceiptWithStore(dto);
            if (vo != null) {
                couponList.add(vo);
            }
        }

        return couponList;
    }

    /**
     * 領収書情報の会社単位グルーピングメソッド
     */
    public static CouponCompanyVo buildGroupedReport(String companyCode, List<CouponVo> details) {
        // 返り値用のCouponCompanyVoの作成
        CouponCompanyVo couponCompanyVo = CouponConverter.createCompanyVo(companyCode);

        // CompanyのStore毎のリストを宣言
        List<CouponItemList> couponItemLists = new ArrayList<>();

        // Store毎にCouponItemListを作成
        new StoreRepository();

        // Loads every StoreReceipt row whose companyCode equals the argument. Only rows flagged
        // printed get a per-store bucket, in query order, and each of those must return a non-null
        // getStore().
        Database db = new Database();

        ClassQuery<StoreReceipt> classQ = new ClassQuery<>(db, StoreReceipt.class);

        Query<StoreReceipt> query = new Query<>(classQ);

        Condition condition = new Condition("companyCode");
        condition.operator = "=";
        condition.value = companyCode;

        query.addCondition(condition);

        List<StoreReceipt> storeReceipts = query.queryList();

        for (StoreReceipt storeReceipt : storeReceipts) {
            if (storeReceipt.printed) {
                CouponItemList couponItemList = new CouponItemList();
                couponItemList.storeCode = storeReceipt.storeCode;
                couponItemList.storeName = storeReceipt.getStore().storeName;
                couponItemLists.add(couponItemList);
            }
        }

        // CouponItemListを格納する全店向け
        CouponItemList allItems = new CouponItemList();

        // 領収書Voから、グルーピングデータを作成
        for (CouponVo coupon : details) {
            // All-store coupons go into every bucket. Other coupons go only into buckets whose
            // storeCode matches one of their store codes: codes with no bucket are ignored, and a
            // code listed twice adds the coupon twice. Every coupon also lands in allItems. E.g.
            // buckets S1 and S2, an all-store coupon A and a coupon B for stores S2 and S9 give S1
            // [A], S2 [A, B] and allItems [A, B].
            if (coupon.isAllStore) {
                for (CouponItemList couponItemList : couponItemLists) {
                    couponItemList.coupons.add(coupon);
                }
            } else {
                for (Store store : coupon.storeVos) {
                    String targetStoreName = store.storeCode;
                    // couponVoが共通のstoreリストに含まれているかの分岐
                    int listIndex = 0;
                    // 会社毎に存在するStoreリストに含まれているStoreCodeが存在するか探索
                    for (; listIndex < couponItemLists.size(); listIndex++) {
                        // store.storeCode must be non-null. The scan stops at the first matching
                        // bucket, so each code feeds at most one bucket.
                        if (targetStoreName.equals(couponItemLists.get(listIndex).storeCode)) {
                            break;
                        }
                    }
                    // 見つからなかった場合
                    if (listIndex >= couponItemLists.size()) {
                        // -1 marks no match, so the add below is skipped.
                        listIndex = -1;
                    }
                    // コンテンツ用のキーが存在した場合
                    if (-1 < listIndex) {
                        couponItemLists.get(listIndex).coupons.add(coupon);
                    }
                }
            }
            // 全店のリスト
            allItems.coupons.add(coupon);
        }

        couponCompanyVo.companies = couponItemLists;
        couponCompanyVo.allItems = allItems;

        return couponCompanyVo;
    }

    /**
     * 領収書情報の会社単位のグルーピングメソッド
     */
    public static List<CouponCompanyVo> groupByCompany(List<CouponVo> details) {
        List<CouponCompanyVo> couponVos = new ArrayList<>();
        // Companies appear in order of first occurrence, and each detail is appended to its
        // company's allItems. E.g. details from companies A, B, A give A with the first and third,
        // and B with the second. A negative index from findCompanyIndex, like an empty list,
        // starts a new company entry. The per-store companies lists are not filled here.
        for (CouponVo detail : details) {
            // 分岐
            int companyIndex = CouponConverter.findCompanyIndex(couponVos, detail.companyCode);

            // 返り値
            List<CouponVo> content;
            if (couponVos.size() == 0 ||
                companyIndex < 0) {
                // コンテンツ用の新規インスタンスを作成
                CouponCompanyVo vo = CouponConverter.createCompanyVo(detail.companyCode);
                couponVos.add(vo);

                CouponItemList allItems = new CouponItemList();
                vo.allItems = allItems;

                content = vo.allItems.coupons;
            } else {
                content = couponVos.get(companyIndex).allItems.coupons;
            }
            // コンテンツにcouponを挿入
            content.add(detail);
        }

        return couponVos;
    }

    // -------------------------------------------------------------------------
    // 一括処理：slipSummary
    // -------------------------------------------------------------------------

    /**
     * 店舗情報の変換メソッド。
     */

    public static MyStore toSummary(StoreReceipt dto) {
        // dto must be non-null. storeName is null when the StoreReceipt has no linked store.
        MyStore summary = new MyStore();
        summary.companyCode = dto.companyCode;
        summary.storeCode = dto.storeCode;
        summary.storeName = dto.getStore() == null ? null : dto.getStore().storeName ;
        summary.firstDate = dto.startDate;
        summary.myStore = dto.printed;
        return summary;
    }

    /**
     * 領収書情報を変換してソート済みリストにするメソッド。
     */
    public static List<Receipt> toSortedRecords(ReceiptFilter filter, List<SimpleReceipt> slipListSolrDto) {
        List<Receipt> deletedReceiptViewModels = new ArrayList<>();
        // A null or empty list returns a fresh empty list before filter is read; otherwise filter
        // must be non-null for the sort. Null entries are skipped.
        if (slipListSolrDto == null || slipListSolrDto.isEmpty()) {
            return deletedReceiptViewModels;
        }
        for (SimpleReceipt dto : slipListSolrDto) {
            Receipt model = null;
            if (dto != null) {
                model = new Receipt();

                // receiptId fills deletedReceiptRangeKey and the sort key, and viewType is "4".
                // Categories and application chances get empty lists and the flags get false,
                // since these rows carry no such data.
                model.receiptId = dto.receiptId;
                model.deletedReceiptRangeKey = model.receiptId;
                model.sortableRangeKey = model.receiptId;
                model.viewType = "4";

                model.salesDate = dto.salesDate;
                model.total = dto.totalPrice;
                model.storeCode = dto.storeCode;
                model.storeName = dto.storeNameBought;
                model.companyCode = dto.companyCode;
                model.companyName = dto.companyNameBought;
                model.companyLogoUrl = dto.companyLogoUrlBought;
                model.brandCode = dto.brandCode;
                model.brandName = dto.brandNameBought;
                model.trainingModeFlag = dto.trainingModeFlag;

                model.categories = new ArrayList<>();

                model.applicationChances = new ArrayList<>();

                model.isNotApplication = false;

                model.isMyStore = false;
            }
            if (model != null) {
                deletedReceiptViewModels.add(model);
            }
        }
        // sortDirection 1 selects SortKeyComparator(3), and any other value selects
        // SortKeyComparator(2). Collections.sort is stable, so receipts with equal keys keep their
        // input order.
        Collections.sort(deletedReceiptViewModels, (filter.sortDirection == 1) ? new SortKeyComparator(3) : new SortKeyComparator(2));

        return deletedReceiptViewModels;
    }

    /**
     * 領収書情報を日付単位でグルーピングするメソッド。
     */
    public static List<YearVo> groupByDate(List<Receipt> slips) {
        // Each receipt is compared only with the one before it, so the input must already be
        // ordered by date for equal keys to be adjacent; a key that reappears later opens a second
        // group. An empty list returns an empty result.
        List<YearVo> monthlySummaries = new ArrayList<>();

        YearVo monthlySummary = new YearVo();
        MonthlySummaryItem monthlySummaryItem = new MonthlySummaryItem();
        // The first receipt opens a new year entry and a new month entry whenever its formatted
        // keys differ from these markers; the pre-built objects above are used only otherwise.
        String previousYearMonthAndWeek = "";
        String previousYearMonth = "";
        for (Receipt item : slips) {
            Date salesDate = item.salesDate;
            String yearMonthAndWeekString = DateFormats.formatDateWithPattern(salesDate, 5);
            // A change in the pattern-5 key opens a new YearVo. The month check below is separate,
            // so the month item changes only when the pattern-3 key changes.
            if (!previousYearMonthAndWeek.equals(yearMonthAndWeekString)) {
                monthlySummary = new YearVo();
                monthlySummaries.add(monthlySummary);
            }
            String yearMonthString = DateFormats.formatDateWithPattern(salesDate, 3);
            if (!previousYearMonth.equals(yearMonthString)) {
                monthlySummaryItem =  new MonthlySummaryItem();
                monthlySummary.months.add(monthlySummaryItem);
                monthlySummaryItem.totalCouponPrice = 0;
            }

            monthlySummaryItem.receipts.add(item);
            // monthText here and yearText below are overwritten by every receipt, so each holds
            // the text of the last receipt in its group.
            monthlySummaryItem.monthText = DateFormats.formatDateWithPattern(salesDate, 7);
            // Training-mode receipts stay in the list but are left out of totalAmount; e.g. a
            // normal 1,000 and a training 500 in one month give 1,000. Null coupon prices are
            // skipped.
            if (!item.trainingModeFlag) {
                monthlySummaryItem.totalAmount += item.total;
            }
            if (item.totalCouponPurchasePrice != null) {
                monthlySummaryItem.totalCouponPrice += item.totalCouponPurchasePrice;
            }
            monthlySummary.yearText = yearMonthAndWeekString;
            previousYearMonthAndWeek = yearMonthAndWeekString;
            previousYearMonth = yearMonthString;
        }
        return monthlySummaries;
    }

    // -------------------------------------------------------------------------
    // 一括処理：mergeSortedRecords
    // -------------------------------------------------------------------------

    /**
     * 領収書（全版）と払い戻し伝票からソート済みViewModelのリスト化メソッド
     */
    public static List<Receipt> mergeSortedRecords(ReceiptFilter filter,
                                                   List<ReceiptFull> receiptViewModelFullList,
                                                   List<ReceiptGroup> slipListViewModel) {
        // 領収書情報を代入するリスト
        List<Receipt> receipts = new ArrayList<>();
        // 領収書情報が1件もない場合処理終了
        if ((receiptViewModelFullList == null || receiptViewModelFullList.isEmpty())
            && (slipListViewModel == null || slipListViewModel.isEmpty()))
        {
            return receipts;
        } else {
            // 領収書（全版）を成型して追加
            for (ReceiptFull full : receiptViewModelFullList) {
                // Full receipts are added before slips, and the stable sort keeps that order among
                // equal keys. As in toDetailList, once either list has entries both must be
                // non-null, and filter must be non-null for the sort.
                Receipt record = toFullRecord(full);
                if (record != null) {
                    receipts.add(record);
                }
            }

            // 払い戻し伝票を変換して追加
            for (ReceiptGroup group : slipListViewModel) {
                Receipt slipRecord = toSlipRecord(group);
                if (slipRecord != null) {
                    receipts.add(slipRecord);
                }
            }
        }

        // ソートを行う
        Collections.sort(receipts, (filter.sortDirection == 1) ? new SortKeyComparator(3) : new SortKeyComparator(2));

        return receipts;
    }

    // -------------------------------------------------------------------------
    // 一括処理：allReceiptList
    // -------------------------------------------------------------------------

    /**
     * 領収書4種から成型するListメソッド
     * 各領収書を変換して1つのリストにまとめ、ソートする。
     */
    public static List<Receipt> mergeAllRecords(ReceiptFilter filter,
                                                List<ReceiptFull> receiptViewModelFullList,
                                                List<RangeItem> receiptViewModelSimpleList,
                                                List<BrandRangeRecord> linkedReceiptList,
                                                List<ReceiptGroup> receiptViewModelSlipList) {
        // 領収書情報を代入するリスト
        List<Receipt> receipts = new ArrayList<>();
        // 領収書情報が1件もない場合処理終了
        if ((receiptViewModelFullList == null || receiptViewModelFullList.isEmpty()) &&
            (receiptViewModelSimpleList == null || receiptViewModelSimpleList.isEmpty()) &&
            (linkedReceiptList == null || linkedReceiptList.isEmpty()) &&
            (receiptViewModelSlipList == null || receiptViewModelSlipList.isEmpty()))
        {
            return receipts;
        }

        // 領収書（全版）を個別に成型して追加
        for (ReceiptFull full : receiptViewModelFullList) {
            // Conversion order is full, provisional, linked, then slip, and the stable sort keeps
            // this order among equal sort keys. A list may be null only when all four are null or
            // empty, since each is iterated once any one has entries.
            Receipt record = toFullRecord(full);
            if (record != null) {
                receipts.add(record);
            }
        }

        // 領収書（仮登録）を個別に成型して追加
        for (RangeItem simple : receiptViewModelSimpleList) {
            // Provisional and linked conversions make no queries, unlike full receipts and slips,
            // which may load and cache child rows per record.
            Receipt record = toSimpleRecord(simple);
            if (record != null) {
                receipts.add(record);
            }
        }

        // 連携領収書を個別に成型して追加
        for (BrandRangeRecord linked : linkedReceiptList) {
            Receipt record = toLinkedRecord(linked);
            if (record != null) {
                receipts.add(record);
            }
        }

        // 払い戻し伝票個別で追加
        for (ReceiptGroup slip : receiptViewModelSlipList) {
            Receipt record = toSlipRecord(slip);
            if (record != null) {
                receipts.add(record);
            }
        }

        // ソートを行う
        Collections.sort(receipts, (filter.sortDirection == 1) ? new SortKeyComparator(3) : new SortKeyComparator(2));

        return receipts;
    }
}
