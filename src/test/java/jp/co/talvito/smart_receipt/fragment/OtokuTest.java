/*
 * Checks the Otoku tab end to end for the demo member by driving MainActivity under Robolectric
 * against the stub Server's Store. otoku() logs in, builds the activity, waits for Home, switches
 * to Otoku and one of its tab buttons, then drains activity starts left over from start-up. The
 * helpers below locate list adapters, tap rows, pick dialog options and walk from company to shops
 * to coupons. Each test then checks the screen (adapters, dialogs, WebView URLs) and the Store,
 * which some tests also change directly. mainController is set by otoku() and torn down by
 * closeMain after every test.
 */
package jp.co.talvito.smart_receipt.fragment;

import static jp.co.talvito.smart_receipt.fragment.OtherScreens.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.list.CouponListAdapter;
import app.modal.CouponDetailView;
import app.modal.ModalWebView;
import app.modal.MyStoreView;
import app.model.CampaignVo;
import app.model.Notice;
import app.shop.ShopItem;
import app.util.SharedPrefs;
import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.activity.CouponUseActivity;
import jp.co.talvito.smart_receipt.activity.BaseActivity;
import jp.co.talvito.smart_receipt.activity.MainActivity;
import jp.co.talvito.smart_receipt.view.ActionBarView;
import jp.co.talvito.smart_receipt.view.CampaignListItemView;
import jp.co.talvito.smart_receipt.view.NewsListItemView;
import jp.co.talvito.smart_receipt.activity.WebPages;
import jp.co.talvito.smart_receipt.view.PromotionReceiptDetailView;
import jp.co.talvito.smart_receipt.testing.AppTest;
import listitem.CouponListItemModel;
import stub.server.Server;
import stub.server.Store;
import vo.CouponCompanyVo;

/** The Otoku tab for the demo member: coupons (issue and use), campaigns and notices with their search and details. */
public class OtokuTest extends AppTest {

    /**
     * Set only by otoku(). It is kept so closeMain can end the activity and so a test can call
     * recreate on it. JUnit 4 makes a new instance for each test, so it starts out null every
     * time.
     */
    private ActivityController<MainActivity> mainController;

    /** Ends the main screen, so its fragments and views leave the app's event bus for the next tests. */
    @After
    public void closeMain() {
        // Stays null when a test fails before otoku() has assigned the controller, for example
        // inside loginAsMember.
        if (mainController != null) {
            // Robolectric controllers must move through the lifecycle in order, so pause and stop
            // come before destroy.
            mainController.pause().stop().destroy();
        }
    }

    /** The Otoku tab from the nav bar (it opens on campaigns), switched to the given tab button. */
    private MainActivity otoku(int tabButton) {
        // Logs in first, so MainActivity starts up in the member state that the rest of the tab
        // depends on.
        loginAsMember();
        // setup() takes the activity through create, start and resume until it is visible, so its
        // views can be found and clicked right away.
        mainController = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup();
        MainActivity main = mainController.get();
        // Taps the nav bar only after start-up has stored the OCR receipt update date and Home is
        // on top. This keeps the tap from landing on a screen that is still settling.
        idleUntil(() -> SharedPrefs.getDatePref(app(), "ocr_receipt_last_update") != null && top(main) instanceof HomeFragment);
        main.findViewById(R.id.home_nav_otoku_btn).performClick();
        // Waiting for the campaign toggle as well as the fragment makes sure the Otoku view has
        // been inflated before a tab button is looked up.
        idleUntil(() -> top(main) instanceof OtokuFragment && main.findViewById(R.id.otoku_toggle_btn_campaign) != null);
        // Campaign is the tab Otoku opens on, so only the other tab buttons need a click.
        if (tabButton != R.id.otoku_toggle_btn_campaign) {
            main.findViewById(tabButton).performClick();
        }
        // Only the activities started from now on count (the main screen asks for permissions).
        while (shadowOf(app()).getNextStartedActivity() != null) {
            idleUntil(() -> true);
        }
        return main;
    }

    /**
     * Waits until the list exists, has an adapter and holds exactly count rows. A wrong count
     * keeps it waiting, so count also acts as the check on the list's size, as in the search that
     * expects 2 campaigns.
     */
    private static ListAdapter adapterOf(MainActivity main, int listId, int count) {
        idleUntil(() -> main.findViewById(listId) != null && ((ListView) main.findViewById(listId)).getAdapter() != null
                && ((ListView) main.findViewById(listId)).getAdapter().getCount() == count);
        return ((ListView) main.findViewById(listId)).getAdapter();
    }

    /**
     * Builds a fresh row with getView(position, null, list) instead of relying on laid-out
     * children. It passes the position both as the row position and as the id.
     */
    private static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idleUntil(() -> true);
    }

    /** Picks the option with the given label in the search condition dialog. */
    private static void choose(String label) {
        // Waits for the latest alert dialog to be showing, since the condition button opens it
        // through the main looper.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        CharSequence[] items = dialog.getItems();
        // Compares each offered label by exact text. The first match is clicked and the method
        // returns; if nothing matches, the test fails with the label named.
        for (int i = 0; i < items.length; i++) {
            if (label.contentEquals(items[i])) {
                dialog.clickOnItem(i);
                idleUntil(() -> true);
                return;
            }
        }
        throw new AssertionError(label + " is not offered");
    }

    /**
     * Returns the Store's own coupon object for the demo member. Assertions therefore see the
     * status the app's requests left there, and writes such as a new end date reach the server's
     * data.
     */
    private static Store.Coupon serverCoupon(long id) {
        for (Store.Coupon c : Server.store().find(Store.DEMO_LOGIN_ID).coupons) {
            if (c.couponId == id) {
                return c;
            }
        }
        throw new AssertionError("no coupon " + id);
    }

    /** Company list, then the company's shops, then the coupons of all its shops. */
    private CouponListAdapter couponsOf(MainActivity main, String companyName) {
        // The company list must hold 3 rows. The search starts at row 1, so row 0 is never
        // compared with the name.
        ListAdapter companies = adapterOf(main, R.id.company_list, 3);
        int row = 1;
        while (!companyName.equals(((CouponCompanyVo) companies.getItem(row)).companyName)) {
            row++;
        }
        tapRow(main.findViewById(R.id.company_list), row);
        idleUntil(() -> top(main) instanceof ShopListFragment && main.findViewById(R.id.shop_list) != null);
        ListView shops = main.findViewById(R.id.shop_list);
        // The last row of the shop list is the type 4 entry that covers all of the company's
        // shops. Tapping it opens the coupons of every shop together.
        ShopItem all = (ShopItem) shops.getAdapter().getItem(shops.getAdapter().getCount() - 1);
        assertEquals(4, all.shopInfo.type);
        tapRow(shops, shops.getAdapter().getCount() - 1);
        idleUntil(() -> top(main) instanceof CouponListFragment && main.findViewById(R.id.coupon_list) != null);
        // The slide-in ends, which shows the use button in the multi-coupon mode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The result is the adapter the coupon list holds at this moment. A reload can replace it,
        // which couponIsIssuedThenUsed relies on.
        return (CouponListAdapter) ((ListView) main.findViewById(R.id.coupon_list)).getAdapter();
    }

    /**
     * Both coupons and promotion receipts use rowType 4; only coupons have a null rangeKey. The
     * first matching row wins, and a missing coupon fails the test, so callers can use the call
     * itself as an assertion.
     */
    private static int couponRow(CouponListAdapter adapter, long couponId) {
        for (int i = 0; i < adapter.getCount(); i++) {
            CouponListItemModel item = adapter.getItem(i);
            if (item.rowType == 4 && item.coupon.rangeKey == null && item.coupon.couponId == couponId) {
                return i;
            }
        }
        throw new AssertionError("coupon " + couponId + " is not listed");
    }

    @Test
    public void couponIsIssuedThenUsed() {
        MainActivity main = otoku(R.id.otoku_toggle_btn_coupon);
        // デモドラッグ allows one coupon at a time and has no promotion: each coupon has its issue button.
        CouponListAdapter coupons = couponsOf(main, "デモドラッグ");
        ListView list = main.findViewById(R.id.coupon_list);
        // Builds the row for coupon 102 straight from the adapter so its issue button can be
        // clicked without scrolling.
        View row = coupons.getView(couponRow(coupons, 102L), null, list);
        row.findViewById(R.id.coupon_item_use_button).performClick();

        // nextIntent sees only the tap above, because otoku() drained the earlier starts.
        Intent use = nextIntent();
        assertEquals(CouponUseActivity.class.getName(), use.getComponent().getClassName());
        // One entry in intent_coupons means a single coupon goes to the use screen, as this
        // company allows.
        assertEquals(1, ((LinkedHashSet<?>) use.getSerializableExtra("intent_coupons")).size());
        CouponUseActivity activity = (CouponUseActivity) start(use);
        // The use button turns enabled once the screen has loaded the coupon. Only then is the
        // server status "2", which shows that opening the screen changed it from the "1" seen when
        // issuing is refused.
        idleUntil(() -> activity.findViewById(R.id.coupon_use_button).isEnabled());
        assertEquals("2", serverCoupon(102L).couponUseStatus);

        activity.findViewById(R.id.coupon_use_button).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // The confirmed use moves the coupon's server status from "2" to "3".
        assertEquals("3", serverCoupon(102L).couponUseStatus);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.coupon_use_complete_message),
                ((TextView) done.findViewById(R.id.dialog_message_text)).getText().toString());
        // Pressing OK on the completion dialog closes the use screen, which the next wait
        // confirms.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(activity::isFinishing);

        // The result reloads the list with the coupon's new state.
        shadowOf(main).receiveResult(use, Activity.RESULT_CANCELED, null);
        // Waits for a new adapter instance rather than the old one, because the reload replaces
        // the adapter. It then checks that the new adapter reports coupon 102 as used ("3").
        idleUntil(() -> {
            CouponListAdapter now = (CouponListAdapter) list.getAdapter();
            return now != coupons && "3".equals(now.getItem(couponRow(now, 102L)).coupon.useStatus);
        });
    }

    /** Recreated by the system (as on a rotation), the coupon list shows the same company's coupons again. */
    @Test
    public void couponListIsShownAgainWhenTheScreenIsRecreated() {
        MainActivity main = otoku(R.id.otoku_toggle_btn_coupon);
        couponsOf(main, "デモドラッグ");
        // recreate destroys the activity and builds a new one, so main is stale afterwards. The
        // new activity must be read from the controller again.
        mainController.recreate();
        MainActivity again = mainController.get();
        idleUntil(() -> top(again) instanceof CouponListFragment && again.findViewById(R.id.coupon_list) != null);
        CouponListAdapter coupons = (CouponListAdapter) ((ListView) again.findViewById(R.id.coupon_list)).getAdapter();
        // Serves as the assertion: couponRow fails the test if coupon 102 is missing from the
        // rebuilt list.
        couponRow(coupons, 102L);
    }

    @Test
    public void couponPastItsUsePeriodIsNotIssued() {
        MainActivity main = otoku(R.id.otoku_toggle_btn_coupon);
        CouponListAdapter coupons = couponsOf(main, "デモドラッグ");
        // Moves the coupon's use end one minute (60_000 ms) into the past only after the list has
        // loaded. The row still offers its button, while the use screen meets the expired coupon.
        serverCoupon(102L).couponUseEndDatetime = Store.iso(System.currentTimeMillis() - 60_000);
        coupons.getView(couponRow(coupons, 102L), null, main.findViewById(R.id.coupon_list))
                .findViewById(R.id.coupon_item_use_button).performClick();

        CouponUseActivity activity = (CouponUseActivity) start(nextIntent());
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.coupon_use_invalid_message),
                ((TextView) alert.findViewById(R.id.dialog_message_text)).getText().toString());
        // The use button stays disabled, so the expired coupon cannot be confirmed from this
        // screen.
        assertTrue(!activity.findViewById(R.id.coupon_use_button).isEnabled());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(activity::isFinishing);
        // The status stays "1", unlike the "2" that a successful opening of the use screen leaves.
        assertEquals("1", serverCoupon(102L).couponUseStatus);
    }

    @Test
    public void usingNoCheckedCouponIsRefused() {
        MainActivity main = otoku(R.id.otoku_toggle_btn_coupon);
        // スマートマート has a coupon and a promotion receipt: they are checked and used together.
        CouponListAdapter coupons = couponsOf(main, "スマートマート");
        // In the multi-coupon mode the shared use button is shown after the slide-in. With nothing
        // checked, a tap on it must start no activity.
        View useButton = main.findViewById(R.id.coupon_use_button_view);
        assertTrue(useButton.isShown());
        useButton.performClick();
        idleUntil(() -> true);
        assertNull(shadowOf(app()).peekNextStartedActivity());

        ListView list = main.findViewById(R.id.coupon_list);
        // Checking coupon 101's box adds exactly that item to the adapter's activeItems.
        coupons.getView(couponRow(coupons, 101L), null, list).findViewById(R.id.coupon_item_use_check_box).performClick();
        assertEquals(1, coupons.activeItems.size());
        // The button's guard lets every other tap through; the first one went to the refused use.
        useButton.performClick();
        useButton.performClick();
        // The second tap after the check is the one that gets through and starts
        // CouponUseActivity.
        assertEquals(CouponUseActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void couponAndPromotionReceiptOpenTheirDetails() throws Exception {
        MainActivity main = otoku(R.id.otoku_toggle_btn_coupon);
        CouponListAdapter coupons = couponsOf(main, "スマートマート");
        ListView list = main.findViewById(R.id.coupon_list);
        ViewGroup modal = main.findViewById(R.id.modal_view);
        // Tapping the row's container opens the coupon detail as the newest child of modal_view,
        // which is why the last child is read.
        coupons.getView(couponRow(coupons, 101L), null, list).findViewById(R.id.coupon_list_container).performClick();
        View detail = modal.getChildAt(modal.getChildCount() - 1);
        assertTrue(detail instanceof CouponDetailView);
        WebView page = detail.findViewById(R.id.dialog_web_view);
        // The page address is web_address plus url_coupons_detail plus "101/", the coupon id
        // followed by a slash.
        assertEquals(app().getString(R.string.web_address) + app().getString(R.string.url_coupons_detail) + "101/",
                shadowOf(page).getLastLoadedUrl());
        // Tapping the header closes the detail. Idling for a second lets the closing run, so the
        // next detail opened becomes the last child.
        detail.findViewById(R.id.dialog_header_background).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Each promotion receipt's detail is its own page, with its own text.
        List<Integer> promotions = new ArrayList<>();
        // Promotion receipts are the rowType 4 rows that do have a rangeKey; this store holds
        // exactly two of them for スマートマート.
        for (int i = 0; i < coupons.getCount(); i++) {
            if (coupons.getItem(i).rowType == 4 && coupons.getItem(i).coupon.rangeKey != null) {
                promotions.add(i);
            }
        }
        assertEquals(2, promotions.size());
        for (int promotion : promotions) {
            coupons.getView(promotion, null, list).findViewById(R.id.coupon_list_container).performClick();
            View receipt = modal.getChildAt(modal.getChildCount() - 1);
            assertTrue(receipt instanceof PromotionReceiptDetailView);
            String url = shadowOf((WebView) receipt.findViewById(R.id.dialog_web_view)).getLastLoadedUrl();
            assertEquals(app().getString(R.string.web_address) + app().getString(R.string.url_individual_promotion_receipt_detail)
                    + coupons.getItem(promotion).coupon.promotionNo, url);
            // Fetches the detail page through WebPages and checks that it carries this promotion's
            // own message1, so the two pages are not the same.
            assertTrue(WebPages.open(url, null).contains(coupons.getItem(promotion).coupon.message1));
            // The second promotion's detail is left open on purpose, because its check box is used
            // below.
            if (promotion != promotions.get(1)) {
                receipt.findViewById(R.id.dialog_header_background).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
        }

        // The detail checks its promotion for use in the list, and the use screen shows and uses that same promotion.
        CouponListItemModel last = coupons.getItem(promotions.get(1));
        // Checks the promotion from its open detail instead of from the list row.
        modal.getChildAt(modal.getChildCount() - 1).findViewById(R.id.individual_promotion_receipt_use_check_box).performClick();
        // activeItems must then hold only that promotion, and no coupon.
        assertEquals(List.of(last), new ArrayList<>(coupons.activeItems));
        View useButton = main.findViewById(R.id.coupon_use_button_view);
        useButton.performClick();
        // Two taps again, because of the button's guard, which lets every other tap through.
        useButton.performClick();
        CouponUseActivity use = (CouponUseActivity) start(nextIntent());
        idleUntil(() -> use.findViewById(R.id.coupon_use_button).isEnabled());
        assertTrue(WebPages.open(shadowOf((WebView) use.findViewById(R.id.coupon_use_web_view)).getLastLoadedUrl(), null).contains(last.coupon.message1));
        use.findViewById(R.id.coupon_use_button).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app().getString(R.string.coupon_use_complete_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_text)).getText().toString());
        // After the use, only the promotion with the used rangeKey has clientDeleteFlag set on the
        // server; every other promotion keeps it false.
        for (Store.Promotion p : Server.store().find(Store.DEMO_LOGIN_ID).promotions) {
            assertEquals(p.rangeKey.equals(last.coupon.rangeKey), p.clientDeleteFlag);
        }
    }


    @Test
    public void myStoresOpenFromTheOtokuTab() {
        MainActivity main = otoku(R.id.otoku_toggle_btn_campaign);
        ViewGroup modal = main.findViewById(R.id.modal_view);
        // The area above the campaign list opens the member's stores as a MyStoreView in the modal
        // view.
        main.findViewById(R.id.liner_layout_area).performClick();
        idleUntil(() -> modal.getChildCount() > 0 && modal.getChildAt(modal.getChildCount() - 1) instanceof MyStoreView);
    }

    @Test
    public void campaignsAreListedAndSearchNarrowsThem() {
        MainActivity main = otoku(R.id.otoku_toggle_btn_campaign);
        // The list order 3, 1, 2 is not id order. Later tests rely on row 0 being campaign 3 and
        // row 1 being campaign 1.
        assertEquals(List.of(3L, 1L, 2L), campaignIds(adapterOf(main, R.id.otoku_list_view, 3)));

        main.findViewById(R.id.search_condition_open_detail_button).performClick();
        main.findViewById(R.id.search_condition_entry_status).performClick();
        // The "anyone" entry status drops campaign 2 and keeps the order of the other two.
        choose(app().getString(R.string.campaign_search_condition_status_anyone));
        main.findViewById(R.id.search_button).performClick();
        assertEquals(List.of(3L, 1L), campaignIds(adapterOf(main, R.id.otoku_list_view, 2)));
    }

    /** A campaign row scrolled off and recycled for another position shows that position's campaign. */
    @Test
    public void aRecycledCampaignRowShowsItsNewCampaign() {
        MainActivity main = otoku(R.id.otoku_toggle_btn_campaign);
        ListView list = main.findViewById(R.id.otoku_list_view);
        ListAdapter adapter = adapterOf(main, R.id.otoku_list_view, 3);
        // Row 0 is built first and then passed as convertView for position 2. The reused view must
        // show position 2's title, not row 0's.
        View row = adapter.getView(0, null, list);
        CampaignListItemView recycled = (CampaignListItemView) adapter.getView(2, row, list);
        assertEquals(((CampaignVo) adapter.getItem(2)).title, recycled.campaignTitle.getText().toString());
    }

    private static List<Long> campaignIds(ListAdapter adapter) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(((CampaignVo) adapter.getItem(i)).campaignId);
        }
        return ids;
    }

    @Test
    public void campaignOpensItsDetail() {
        MainActivity main = otoku(R.id.otoku_toggle_btn_campaign);
        adapterOf(main, R.id.otoku_list_view, 3);
        // Row 1 is campaign 1 in the listed order, hence the "1/" at the end of the expected
        // address.
        tapRow(main.findViewById(R.id.otoku_list_view), 1);
        idleUntil(() -> top(main) instanceof CampaignDetailFragment && main.findViewById(R.id.campaign_detail_web_view) != null);
        WebView page = main.findViewById(R.id.campaign_detail_web_view);
        assertEquals(app().getString(R.string.web_address) + app().getString(R.string.url_campaign_detail) + "1/",
                shadowOf(page).getLastLoadedUrl());
    }

    /** The campaign's page applies with the member's open chance; the same form again is refused, none being left. */
    @Test
    public void campaignIsAppliedOnceFromItsPage() throws IOException {
        MainActivity main = otoku(R.id.otoku_toggle_btn_campaign);
        adapterOf(main, R.id.otoku_list_view, 3);
        tapRow(main.findViewById(R.id.otoku_list_view), 1);
        idleUntil(() -> top(main) instanceof CampaignDetailFragment && main.findViewById(R.id.campaign_detail_web_view) != null);
        String url = shadowOf((WebView) main.findViewById(R.id.campaign_detail_web_view)).getLastLoadedUrl();
        // Reads the detail page and finds the form whose button says 応募する; its action is posted
        // twice below.
        WebPages.Form apply = WebPages.form(url, WebPages.open(url, null), "応募する");
        // The member's first open chance belongs to campaign 1, the one being applied for.
        Store.OpenChance chance = Server.store().find(Store.DEMO_LOGIN_ID).openChances.get(0);
        assertEquals(1L, (long) chance.campaignId);

        // The second argument of WebPages.open is null when a page is only read and an empty byte
        // array when the form is submitted.
        assertTrue(WebPages.open(apply.action, new byte[0]).contains("応募しました。"));
        // Applying uses up the chance, whose status becomes "2".
        assertEquals("2", chance.status);
        // With the only chance used, the same submit gets the refusal text instead.
        assertTrue(WebPages.open(apply.action, new byte[0]).contains("応募できるレシートがありません。"));
    }

    /** A campaign open to anyone takes one application without a chance, refuses a second, and is listed as applied after the next sync. */
    @Test
    public void campaignOpenToAnyoneIsAppliedOnceAndListedAsApplied() throws IOException {
        MainActivity main = otoku(R.id.otoku_toggle_btn_campaign);
        ListView list = main.findViewById(R.id.otoku_list_view);
        // Row 0 is campaign 3, which the list marks as open to anyone before any application.
        assertEquals(app().getString(R.string.campaign_status_anyone), status(adapterOf(main, R.id.otoku_list_view, 3), list, 0));
        tapRow(list, 0);
        idleUntil(() -> top(main) instanceof CampaignDetailFragment && main.findViewById(R.id.campaign_detail_web_view) != null);
        String url = shadowOf((WebView) main.findViewById(R.id.campaign_detail_web_view)).getLastLoadedUrl();
        assertTrue(url.endsWith(app().getString(R.string.url_campaign_detail) + "3/"));
        WebPages.Form apply = WebPages.form(url, WebPages.open(url, null), "応募する");

        assertTrue(WebPages.open(apply.action, new byte[0]).contains("応募しました。"));
        assertTrue(WebPages.open(apply.action, new byte[0]).contains("応募できるレシートがありません。"));
        // Leaving the detail and switching to news and back to campaigns makes the campaign list
        // load again.
        main.onBackPressed();
        idleUntil(() -> top(main) instanceof OtokuFragment);
        main.findViewById(R.id.otoku_toggle_btn_news).performClick();
        main.findViewById(R.id.otoku_toggle_btn_campaign).performClick();
        // Waits until campaign 3 comes back with AppliedFor set, then checks that the row's label
        // has changed to match.
        idleUntil(() -> ((CampaignVo) adapterOf(main, R.id.otoku_list_view, 3).getItem(0)).AppliedFor);
        assertEquals(app().getString(R.string.campaign_status_applied), status(adapterOf(main, R.id.otoku_list_view, 3), main.findViewById(R.id.otoku_list_view), 0));
    }

    /** The status label of the campaign row at the given position. */
    private static String status(ListAdapter adapter, ListView list, int position) {
        // Builds a fresh row view for the position and reads its status text.
        return ((CampaignListItemView) adapter.getView(position, null, list)).itemStatus.getText().toString();
    }

    /** Otoku opens the ad-ID consent over the tab; its page's link brings the choice, which the app keeps. */
    @Test
    public void adIdConsentIsAnsweredFromItsPage() throws IOException {
        MainActivity main = otoku(R.id.otoku_toggle_btn_campaign);
        ViewGroup modal = main.findViewById(R.id.modal_view);
        // The consent modal opens by itself over the tab, so the test only waits for the newest
        // modal child to be a ModalWebView.
        idleUntil(() -> modal.isShown() && modal.getChildAt(modal.getChildCount() - 1) instanceof ModalWebView);
        ModalWebView consent = (ModalWebView) modal.getChildAt(modal.getChildCount() - 1);
        assertEquals(BaseActivity.ModalType.AD_ID_OPT_IN, consent.modalType);

        // Finds the 選択する link on the consent page and hands it to the WebView. follow returns true
        // when the page's link was taken up.
        assertTrue(WebPages.follow(consent, WebPages.link(consent.initialUrl, WebPages.open(consent.initialUrl, null), "選択する")));
        // The link brings up the choice dialog and hides the modal view.
        idleUntil(() -> choice(main) != null);
        assertTrue(!modal.isShown());
        // The positive button is the answer that allows the advertising id.
        choice(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The stored answer keeps the consent from opening again; allowed, the advertising id reaches the server.
        idleUntil(() -> Server.store().find(Store.DEMO_LOGIN_ID).adId != null);
        assertNotNull(SharedPrefs.getAdIdAuthorizationType(app()));
    }

    /** The ad-ID dialog once it shows. */
    private static AlertDialog choice(MainActivity main) {
        // The dialog is found by its tag in the support fragment manager. This gives null until
        // the fragment exists, which lets the caller's wait keep polling.
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(BaseActivity.ADID_AUTHORIZATION_DIALOG_TAG);
        return dialog == null ? null : (AlertDialog) dialog.getDialog();
    }

    @Test
    public void noticesAreListedAndSponsorSearchNarrowsThem() {
        MainActivity main = otoku(R.id.otoku_toggle_btn_news);
        ListAdapter notices = adapterOf(main, R.id.otoku_list_view, 3);
        // Without conditions, all 3 notices are listed, and the first one has this title.
        assertEquals("営業時間変更のお知らせ", ((Notice) notices.getItem(0)).title);

        main.findViewById(R.id.search_condition_open_detail_button).performClick();
        main.findViewById(R.id.search_condition_sponsor).performClick();
        // Choosing the sponsor サンプル食品 leaves a single notice, which adapterOf checks by waiting
        // for a count of 1.
        choose("サンプル食品");
        main.findViewById(R.id.search_button).performClick();
        assertEquals("新商品のご案内", ((Notice) adapterOf(main, R.id.otoku_list_view, 1).getItem(0)).title);
    }

    @Test
    public void aRecycledNoticeRowShowsItsNewNotice() {
        MainActivity main = otoku(R.id.otoku_toggle_btn_news);
        ListView list = main.findViewById(R.id.otoku_list_view);
        ListAdapter adapter = adapterOf(main, R.id.otoku_list_view, 3);
        View row = adapter.getView(0, null, list);
        // Same check as for campaigns: row 0's view is reused for position 2 and must show notice
        // 2's title.
        NewsListItemView recycled = (NewsListItemView) adapter.getView(2, row, list);
        assertEquals(((Notice) adapter.getItem(2)).title, recycled.announceTitle.getText().toString());
    }

    /** Taps the notice at the given row; its detail loads the notice's page. */
    private static void openNotice(MainActivity main, int row) {
        // Reads the notice before the tap, because its id is needed to check the detail's address.
        Notice notice = (Notice) adapterOf(main, R.id.otoku_list_view, 3).getItem(row);
        tapRow(main.findViewById(R.id.otoku_list_view), row);
        idleUntil(() -> top(main) instanceof CustomizedWebViewFragment && top(main).getView() != null);
        WebView page = top(main).getView().findViewById(R.id.customized_web_view);
        idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The detail's address ends with url_news_detail followed by the notice id, with no
        // trailing slash, unlike campaigns and coupons.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith(app().getString(R.string.url_news_detail) + notice.noticeId));
    }

    @Test
    public void noticeOpensItsDetailAndAfterBackASecondOne() {
        MainActivity main = otoku(R.id.otoku_toggle_btn_news);
        openNotice(main, 0);
        ((ActionBarView) top(main).getView().findViewById(R.id.action_bar)).getBackBtn().performClick();
        // An empty back stack shows the detail has really been popped rather than just covered, so
        // a second open starts clean.
        idleUntil(() -> top(main) instanceof OtokuFragment && main.getSupportFragmentManager().getBackStackEntryCount() == 0);
        // Opening a second notice checks that the detail can be shown again after going back from
        // the first.
        openNotice(main, 1);
    }

    /** The stamp tab shows the card; its スタンプについて link opens the description at the address the app's values form. */
    @Test
    public void stampTabShowsTheStampPageAndItsDescription() throws IOException {
        MainActivity main = otoku(R.id.otoku_toggle_btn_stamps);
        idleUntil(() -> main.findViewById(R.id.stampView) != null && main.findViewById(R.id.stampView).isShown());
        WebView card = main.findViewById(R.id.stampView);
        // The card's expected address is web_address plus url_stamps_detail, built from the app's
        // string resources.
        String url = app().getString(R.string.web_address) + app().getString(R.string.url_stamps_detail);
        assertEquals(url, shadowOf(card).getLastLoadedUrl());

        String description = WebPages.link(url, WebPages.open(url, null), "スタンプについて");
        // The description link is the card's address with url_stamps_description appended.
        assertEquals(url + app().getString(R.string.url_stamps_description), description);
        // The WebView takes up the link and opens it as a CustomizedWebViewFragment on top of the
        // tab.
        assertTrue(WebPages.follow(card, description));
        idleUntil(() -> top(main) instanceof CustomizedWebViewFragment && top(main).getView() != null);
        assertEquals(description, shadowOf((WebView) top(main).getView().findViewById(R.id.customized_web_view)).getLastLoadedUrl());
        // The fetched description page must contain the text 1枚につきスタンプが1個.
        assertTrue(WebPages.open(description, null).contains("1枚につきスタンプが1個"));
    }
}
