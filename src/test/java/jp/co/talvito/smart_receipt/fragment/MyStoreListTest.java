/*
 * Tests the my-store list reached from the Other tab. The test flips a shop's switch and the
 * company's all switch, then checks the same flag in three places: the member's groups in
 * Server.store(), the groups MyStoreLoader loads from the database, and the row's switches.
 * openCompanyRow opens the list and returns the row for company 0001. The tests wait until the
 * row's syncingAll is false before trusting local state. A failing server call must leave every
 * flag unchanged and turn the switch back.
 */
package jp.co.talvito.smart_receipt.fragment;

import static jp.co.talvito.smart_receipt.fragment.OtherScreens.memberMain;
import static jp.co.talvito.smart_receipt.fragment.OtherScreens.openOther;
import static jp.co.talvito.smart_receipt.fragment.OtherScreens.tap;
import static jp.co.talvito.smart_receipt.fragment.OtherScreens.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.lifecycle.ServiceLocator;

import org.junit.Test;

import app.api.ApiEndpoint;
import app.dto.CompanyData;
import app.list.MyStoreListAdapter;
import app.model.CompanyVo;
import app.model.MyStore;
import app.sync.MyStoreLoader;
import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.testing.AppTest;
import jp.co.talvito.smart_receipt.view.MyStoreListItemView;
import stub.server.Server;
import stub.server.Store;

/** My stores from the Other tab: a shop's switch and a company's "all" switch change the server's and the list's state. */
public class MyStoreListTest extends AppTest {

    /** Opens my stores from the Other tab and returns the row of company 0001 (select-all row, 渋谷店, 新宿店). */
    private static MyStoreListItemView openCompanyRow(MainActivity main) {
        // The component_id=mystore request opens MyStoreListFragment. The wait covers the adapter
        // too, since the list is empty until the data arrives.
        tap(openOther(main), app().getString(R.string.js_location) + "component_id=mystore");
        idleUntil(() -> top(main) instanceof MyStoreListFragment
                && ((ListView) top(main).getView().findViewById(R.id.my_store_list)).getAdapter() != null);
        ListView list = top(main).getView().findViewById(R.id.my_store_list);
        MyStoreListAdapter adapter = (MyStoreListAdapter) list.getAdapter();
        int company = 0;
        // This is a linear scan by company code; an absent code runs past the last item and the
        // adapter throws.
        while (!"0001".equals(((CompanyData) adapter.getItem(company)).companyCode)) {
            company++;
        }
        // With a null convertView the adapter builds a new row for that position. The three
        // children are the select-all row followed by the two shops.
        MyStoreListItemView row = (MyStoreListItemView) adapter.getView(company, null, list);
        assertEquals(3, row.shopsContainer.getChildCount());
        return row;
    }

    @Test
    public void switchesChangeServerAndList() {
        MainActivity main = memberMain();
        MyStoreListItemView row = openCompanyRow(main);
        TextView info = top(main).getView().findViewById(R.id.my_store_list_information);

        // 新宿店 (off on the server) is switched on.
        Switch shinjuku = row.shopsContainer.getChildAt(2).findViewById(R.id.my_store_item_switch);
        assertEquals("新宿店", ((TextView) row.shopsContainer.getChildAt(2).findViewById(R.id.my_store_shop_name)).getText().toString());
        assertFalse(shinjuku.isChecked());
        shinjuku.setChecked(true);
        // Waiting for both the server flag and the end of the row's sync keeps the local read from
        // racing the update.
        idleUntil(() -> serverFlag("000102") && !row.syncingAll);
        assertTrue(localFlag("000102"));
        assertEquals(app().getString(R.string.my_store_information), info.getText().toString());

        // The company's "all" switch turns every shop off, on the server, in the database and on the row's switches.
        Switch all = row.shopsContainer.getChildAt(0).findViewById(R.id.my_store_all_switch);
        // The all switch is first turned on and allowed to finish syncing, so that switching it
        // off is a real change.
        all.setChecked(true);
        idleUntil(() -> !row.syncingAll);
        all.setChecked(false);
        idleUntil(() -> !serverFlag("000101") && !serverFlag("000102") && !row.syncingAll);
        assertFalse(localFlag("000101") || localFlag("000102"));
        // The loop starts at 1 to skip the select-all row and check only the shop switches.
        for (int i = 1; i < row.shopsContainer.getChildCount(); i++) {
            assertFalse(((Switch) row.shopsContainer.getChildAt(i).findViewById(R.id.my_store_item_switch)).isChecked());
        }
        // 池袋店 of the other company is still a my store.
        assertEquals(app().getString(R.string.my_store_information), info.getText().toString());
    }

    /** A switch the server refuses is turned back and nothing changes. */
    @Test
    public void refusedSwitchIsTurnedBack() {
        MyStoreListItemView row = openCompanyRow(memberMain());
        // Server.fail makes the switch endpoint answer 500.
        Server.fail("/api/mystore-switch", 500);
        Switch shinjuku = row.shopsContainer.getChildAt(2).findViewById(R.id.my_store_item_switch);
        shinjuku.setChecked(true);
        idleUntil(() -> !shinjuku.isChecked() && !row.syncingAll);
        assertFalse(serverFlag("000102"));
        assertFalse(localFlag("000102"));
    }

    private static boolean serverFlag(String storeCode) {
        // Walks every group of the demo member. An unknown code throws an AssertionError that
        // names it, so a mistyped code fails the test instead of reading as false.
        for (Store.MyStoreGroup group : Server.store().find(Store.DEMO_LOGIN_ID).myStores) {
            for (Store.MyStore store : group.stores) {
                if (store.storeCode.equals(storeCode)) {
                    return store.myStoreValidFlag;
                }
            }
        }
        throw new AssertionError(storeCode);
    }

    private static boolean localFlag(String storeCode) {
        // Reads through the MyStoreLoader registered for MY_STORE_LIST, so the flags are seen as
        // the app loads them, not as the adapter holds them.
        MyStoreLoader loader = (MyStoreLoader) ServiceLocator.getInstance().getLogic(ApiEndpoint.MY_STORE_LIST);
        for (CompanyVo group : loader.loadMyStoreGroups()) {
            for (MyStore store : group.myStores) {
                if (store.storeCode.equals(storeCode)) {
                    return store.myStore;
                }
            }
        }
        throw new AssertionError(storeCode);
    }
}
