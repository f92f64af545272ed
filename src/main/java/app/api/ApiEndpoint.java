/*
 * Maps each API operation to the AbstractApiHandler subclass that serves it. The class is stored
 * as a Class object in handlerType. The handler is chosen by the class stored here and not by the
 * constant's name. Several constants name one operation but hold a class with a different-sounding
 * name, so check this table rather than the names. RECEIPT_LIST uses ReceiptListHandler, which
 * pages by a stored last-update date. START_RANGE_KEY_OCR_RECEIPT uses OcrReceiptListHandler,
 * which pages by a stored range key.
 */
package app.api;

import app.sync.AdIdentifierHandler;
import app.sync.AgreementStateHandler;
import app.sync.AppVersionSync;
import app.sync.BarcodeLoader;
import app.sync.CampaignApplicationSync;
import app.sync.CampaignSync;
import app.sync.CompanyLoader;
import app.sync.ContentsSync;
import app.sync.CooperationSyncTask;
import app.sync.CouponListLoader;
import app.sync.IndividualPromotionLoader;
import app.sync.MemberPointInfoLoader;
import app.sync.MyStoreLoader;
import app.sync.MyStoreSwitcher;
import app.sync.NoticeSyncTask;
import app.sync.OcrReceiptListHandler;
import app.sync.OcrReceiptSyncTask;
import app.sync.OtherReceiptSyncTask;
import app.sync.PlaceholderSyncTaskB;
import app.sync.PlaceholderSyncTaskA;
import app.sync.ProductLoader;
import app.sync.PromotionLoader;
import app.sync.ReceiptHistoryLoader;
import app.sync.ReceiptListHandler;
import app.sync.ReceiptListSync;
import app.sync.RewardLoader;
import app.sync.ShopLoader;
import app.sync.StampLoader;
import app.sync.StoreSettingsLoader;
import app.sync.WarrantySync;

public enum ApiEndpoint {
    RECEIPT_LIST(ReceiptListHandler.class),
    OCR_RECEIPT_LIST(OcrReceiptSyncTask.class),
    WARRANTY_LIST(WarrantySync.class),
    OTHER_RECEIPT_LIST(OtherReceiptSyncTask.class),
    MY_STORE_LIST(MyStoreLoader.class),
    MY_STORE_SWITCH(MyStoreSwitcher.class),
    CONTENTS(ContentsSync.class),
    LOGOUT(StampLoader.class),
    APPLICATION_VERSION(AppVersionSync.class),
    COUPON_LIST(CouponListLoader.class),
    COUPON_SELECT(ReceiptHistoryLoader.class),
    COUPON_USE(ProductLoader.class),
    INDIVIDUAL_PROMOTION_RECEIPT_LIST(IndividualPromotionLoader.class),
    INDIVIDUAL_PROMOTION_RECEIPT_USE(CompanyLoader.class),
    CAMPAIGN_LIST(CampaignSync.class),
    CAMPAIGN_APPLICATION(CampaignApplicationSync.class),
    NOTICE_LIST(NoticeSyncTask.class),
    GUIDANCE_INFO(BarcodeLoader.class),
    AGREEMENT_STATE(AgreementStateHandler.class),
    AD_IDENTIFIER(AdIdentifierHandler.class),
    DEVICE_TOKEN(StoreSettingsLoader.class),
    CREDIT_COUNT(ShopLoader.class),
    PASSCODE_UPDATE(PlaceholderSyncTaskA.class),
    PASSCODE_CONFIRM(PlaceholderSyncTaskB.class),
    START_RANGE_KEY_RECEIPT(ReceiptListSync.class),
    START_RANGE_KEY_OCR_RECEIPT(OcrReceiptListHandler.class),
    OCR_COOPERATION_INQUIRY(CooperationSyncTask.class),
    MEMBER_SR_POINT_INFO(MemberPointInfoLoader.class),
    MEMBER_DIGITAL_PASSPORT(RewardLoader.class),
    DIGITAL_PASSPORT_REQUIREMENTS_CHECK(PromotionLoader.class)
    ;
    /**
     * Not final, so reassigning it changes the mapping for every user of that constant, since each
     * enum constant is a single shared instance.
     */
    public Class<? extends AbstractApiHandler> handlerType;

    ApiEndpoint(Class<? extends AbstractApiHandler> clazz) {
        this.handlerType = clazz;
    }
}
