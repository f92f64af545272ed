/*
 * Drives the real start-up sync of MainActivity for the demo member against the stub server, then
 * checks what ends up stored or shown. Each test logs in and may first make Server.fail answer a
 * path with an error status. It then starts MainActivity and idles until a visible sign of the
 * chain's progress appears: a stored last-update time, a started intent or a shown dialog. Results
 * are compared with the stub Store's data, read back through the handlers that ServiceLocator
 * holds for each ApiEndpoint.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.lifecycle.ServiceLocator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiEndpoint;
import app.database.table.BaseReceipt;
import app.filter.CampaignFilter;
import app.model.CompanyVo;
import app.model.MyStore;
import app.repository.EntityAdapter;
import app.util.SharedPrefs;
import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.activity.TutorialActivity;
import jp.co.talvito.smart_receipt.testing.AppTest;
import search.NoticeSearchCondition;
import stub.server.Server;
import stub.server.Store;

/** MainActivity started for a logged-in member: the sync chain stores what the server holds for the member. */
public class SyncChainTest extends AppTest {

    /**
     * Unchecked cast of the handler registered for the endpoint. A mismatched type surfaces as a
     * ClassCastException where the caller casts or uses the result.
     */
    private static <T> T logic(ApiEndpoint endpoint) {
        return (T) ServiceLocator.getInstance().getLogic(endpoint);
    }

    @Test
    public void chainFillsTheDatabase() {
        loginAsMember();
        start(new Intent(app(), MainActivity.class));
        // The OCR last-update time is awaited as the sign that the chain has run far enough for
        // every table checked below to be filled.
        idleUntil(() -> SharedPrefs.getDatePref(app(), "ocr_receipt_last_update") != null);

        Store.Member m = Server.store().find(Store.DEMO_LOGIN_ID);
        HashSet<String> keys = new HashSet<>();
        for (Store.Receipt r : m.receipts) {
            keys.add(r.rangeKey);
        }
        HashSet<String> stored = new HashSet<>();
        for (Object r : new EntityAdapter(11).findAll()) {
            stored.add(((BaseReceipt) r).receiptId);
        }
        // Every server receipt's range key must be stored as a receiptId, with nothing extra.
        assertEquals(keys, stored);
        assertEquals(m.receipts.get(0).categories.size(), new EntityAdapter(12).findCategoriesByReceipt(m.receipts.get(0).rangeKey).size());
        assertEquals(1, new EntityAdapter(8).findAll().size());
        assertEquals(1, new EntityAdapter(10).findAll().size());
        assertEquals(1, new EntityAdapter(14).findAll().size());
        assertEquals(Server.store().campaigns.size(), ((CampaignSync) logic(ApiEndpoint.CAMPAIGN_LIST)).findCampaigns(new CampaignFilter()).size());
        assertEquals(m.coupons.size(), ((CouponListLoader) logic(ApiEndpoint.COUPON_LIST)).couponStore.findAllSorted().size());
        assertEquals(Server.store().notices.size(), ((NoticeSyncTask) logic(ApiEndpoint.NOTICE_LIST)).findNotices(new NoticeSearchCondition()).size());
        assertEquals(m.promotions.size(), ((IndividualPromotionLoader) logic(ApiEndpoint.INDIVIDUAL_PROMOTION_RECEIPT_LIST)).promotionStore.findAllSorted().size());
        List<String> stores = new ArrayList<>();
        // Stores are nested in company groups; once flattened, the demo member has three, one of
        // them named 渋谷店.
        for (CompanyVo group : ((MyStoreLoader) logic(ApiEndpoint.MY_STORE_LIST)).loadMyStoreGroups()) {
            for (MyStore store : group.myStores) {
                stores.add(store.storeName);
            }
        }
        assertEquals(3, stores.size());
        assertTrue(stores.contains("渋谷店"));
    }

    /** A request the server refuses as not logged in (401) takes the member back to the tutorial. */
    @Test
    public void unauthorizedLogsOut() {
        loginAsMember();
        Server.fail("/api/", 401);
        start(new Intent(app(), MainActivity.class));
        // A 401 on the requests ends with an intent to TutorialActivity rather than staying on
        // MainActivity.
        Intent next = nextIntent();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
    }

    private static boolean shows(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing count, and a dialog without the message view is skipped.
            TextView text = dialog.isShowing() ? (TextView) dialog.findViewById(R.id.dialog_message_text) : null;
            if (text != null && message.equals(text.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /** Maintenance (503) in the middle of the chain shows its dialog and stops the chain there. */
    @Test
    public void maintenanceStopsTheChain() {
        loginAsMember();
        Server.fail("/api/campaign-list", 503);
        start(new Intent(app(), MainActivity.class));
        idleUntil(() -> shows(app().getString(R.string.dialog_message_maintenance)));
        // The receipt step, which ran before the failing campaign request, stored its time. The
        // coupon step, which comes after it, never did.
        assertNotNull(SharedPrefs.getDatePref(app(), "receipt_last_update"));
        assertNull(SharedPrefs.getDatePref(app(), "coupon_last_update"));
    }
}
