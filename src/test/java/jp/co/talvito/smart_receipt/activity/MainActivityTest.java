/*
 * Robolectric tests of MainActivity for a logged-in member, run through the AppTest helpers. Each
 * test first changes the shared Server.store() member or the SharedPrefs, because the sync that
 * runs at start reads them. It then starts the activity and idles the main looper until the sync
 * has put a fragment in main_container. After that it clicks views, delivers intents or calls
 * activity methods, and waits again for the fragment or modal child they produce before asserting.
 * Tabs, the Otoku badge, push codes, deep links, the terms modal, the month summary, the back
 * stack and the campaign list each get a test.
 */
package jp.co.talvito.smart_receipt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.modal.CampaignListView;
import app.modal.ModalWebView;
import app.modal.MonthSummaryView;
import app.util.SharedPrefs;
import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.fragment.CompanyListFragment;
import jp.co.talvito.smart_receipt.fragment.HomeFragment;
import jp.co.talvito.smart_receipt.fragment.OtherFragment;
import jp.co.talvito.smart_receipt.fragment.OtokuFragment;
import jp.co.talvito.smart_receipt.fragment.ReceiptListFragment;
import jp.co.talvito.smart_receipt.testing.AppTest;
import jp.co.talvito.smart_receipt.view.NavIconButtonView;
import stub.server.Server;
import stub.server.Store;

/** The main screen of a member: tabs, the Otoku badge, push codes, deep links and the terms revision. */
public class MainActivityTest extends AppTest {

    /** Started from the launcher after login, then until the sync chain has chosen the first screen. */
    private static MainActivity startMain() {
        // The login has to come before launch, because the start-up chain chooses the member's
        // screens from it.
        loginAsMember();
        launch();
        // launch() starts the launcher activity, and next() takes the activity it started in turn;
        // the cast fails unless that activity is MainActivity.
        MainActivity main = (MainActivity) next();
        idleUntil(() -> shown(main) != null);
        return main;
    }

    private static MainActivity startMain(Intent intent) {
        loginAsMember();
        // setClass keeps the caller's extras and data but aims the intent straight at
        // MainActivity, so the launcher is skipped and the extras arrive unchanged.
        MainActivity main = (MainActivity) start(intent.setClass(app(), MainActivity.class));
        idleUntil(() -> shown(main) != null);
        return main;
    }

    private static Fragment shown(MainActivity main) {
        // Null until the first screen is committed, which is why both startMain helpers idle until
        // this is non-null.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private static void tap(MainActivity main, int navId, Class<? extends Fragment> screen) {
        // Fragment transactions run on the main looper, so the click alone does not switch
        // screens; the wait makes sure the new fragment is committed before the button state is
        // checked.
        main.findViewById(navId).performClick();
        idleUntil(() -> screen.isInstance(shown(main)));
        assertTrue(((NavIconButtonView) main.findViewById(navId)).getButtonState());
    }

    private static int otokuBadge(MainActivity main) {
        // The badge sits inside the Otoku nav button, and this returns View.VISIBLE, INVISIBLE or
        // GONE so tests can tell hidden from removed.
        return main.findViewById(R.id.home_nav_otoku_btn).findViewById(R.id.nav_icon_new_badge).getVisibility();
    }

    @Test
    public void eachTabOpensItsScreen() {
        MainActivity main = startMain();
        assertTrue(shown(main) instanceof HomeFragment);
        assertTrue(((NavIconButtonView) main.findViewById(R.id.home_nav_home_btn)).getButtonState());

        tap(main, R.id.home_nav_receipt_btn, ReceiptListFragment.class);
        tap(main, R.id.home_nav_otoku_btn, OtokuFragment.class);
        // Opening the tab itself clears the badge, here to GONE.
        assertEquals(View.GONE, otokuBadge(main));
        tap(main, R.id.home_nav_other_btn, OtherFragment.class);
        tap(main, R.id.home_nav_home_btn, HomeFragment.class);
        // Only the current tab's button keeps its selected state, so going back Home turns Other's
        // off.
        assertFalse(((NavIconButtonView) main.findViewById(R.id.home_nav_other_btn)).getButtonState());
    }

    @Test
    public void otokuBadgeShowsItemsNewerThanTheLastVisit() {
        // Never opened: every synced campaign, coupon and notice is new.
        assertEquals(View.VISIBLE, otokuBadge(startMain()));

        // Opened after the newest item: nothing new.
        SharedPrefs.putDate(app(), "last_open_otoku", new Date(System.currentTimeMillis() + 24L * 60 * 60 * 1000));
        // A second start reads the date saved above, which is 86,400,000 ms (one day) ahead of now
        // and so later than any synced item; the badge therefore turns GONE.
        MainActivity again = (MainActivity) start(new Intent(app(), MainActivity.class));
        idleUntil(() -> shown(again) != null);
        assertEquals(View.GONE, otokuBadge(again));
    }

    @Test
    public void pushCodeOpensItsTab() {
        MainActivity main = startMain(new Intent().putExtra("destination_code", "3"));
        assertTrue(shown(main) instanceof OtokuFragment);
        assertEquals("3", shown(main).getArguments().getString(OtokuFragment.OTOKU_KEY_DESTINATION_CODE));
        assertTrue(((NavIconButtonView) main.findViewById(R.id.home_nav_otoku_btn)).getButtonState());
        // Opened by a push code the badge is INVISIBLE, while opening the tab by hand (see
        // eachTabOpensItsScreen) leaves it GONE; this test pins that difference.
        assertEquals(View.INVISIBLE, otokuBadge(main));
        // The code is taken off the intent once used, so a later resume does not jump to the tab
        // again.
        assertEquals(null, main.getIntent().getStringExtra("destination_code"));
    }

    @Test
    public void deepLinkOpensItsScreenAtStartAndWhileRunning() {
        loginAsMember();
        // A controller is used instead of startMain so the same activity can later be paused,
        // handed a new intent, resumed and destroyed; setup() runs it through create, start and
        // resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("smartreceipt://app/coupon"))).setup();
        MainActivity main = controller.get();
        idleUntil(() -> shown(main) instanceof OtokuFragment);
        // The coupon link arrives as destination code "1" in the Otoku fragment's arguments.
        assertEquals("1", shown(main).getArguments().getString(OtokuFragment.OTOKU_KEY_DESTINATION_CODE));
        assertTrue(((NavIconButtonView) main.findViewById(R.id.home_nav_otoku_btn)).getButtonState());
        // Used once: the extra is gone so that a later resume stays where the user is.
        assertEquals(null, main.getIntent().getStringExtra("destination"));

        // The running (single task) activity gets the next link through onNewIntent, paused around it.
        controller.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("smartreceipt://app/news"))).resume();
        // The news link maps to code "3", the same code the push test sends; the wait checks the
        // arguments of whichever Otoku fragment is now shown.
        idleUntil(() -> "3".equals(shown(main).getArguments().getString(OtokuFragment.OTOKU_KEY_DESTINATION_CODE)));
        // The activity is taken through the rest of its lifecycle so it does not outlive the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void revisedTermsAskForAgreement() {
        // The flag is set before start, so the sync run by startMain sees it and opens the
        // revision modal.
        Store.Member member = Server.store().find(Store.DEMO_LOGIN_ID);
        member.seekAgreement = true;
        MainActivity main = startMain();

        FrameLayout modal = main.findViewById(R.id.modal_view);
        assertEquals(View.VISIBLE, modal.getVisibility());
        ModalWebView terms = (ModalWebView) modal.getChildAt(0);
        assertEquals(BaseActivity.ModalType.TERMS_REVISION, terms.modalType);
        // The close button is GONE, so the terms modal can only be left through the page.
        assertEquals(View.GONE, terms.findViewById(R.id.dialog_header_close_button).getVisibility());

        // The page's link to the revision detail opens it in the sub modal.
        String detail = main.getString(R.string.web_address) + main.getString(R.string.url_approval_policy_revision_detail);
        // true means the app's WebViewClient took the link instead of loading it in the terms web
        // view.
        assertTrue(WebPages.follow(terms, detail));
        FrameLayout sub = main.findViewById(R.id.sub_modal_view);
        assertEquals(View.VISIBLE, sub.getVisibility());
        assertEquals(detail, ((ModalWebView) sub.getChildAt(0)).getmInitialWebViewUrl());

        // Agreeing, the page closes the modal through its closeModal parameter.
        main.closeSubModalWindow();
        // The sub modal is closed first, then the page's closeModal=true address (web_address +
        // "/?" + that parameter name) makes the app close the main modal.
        assertTrue(WebPages.follow(terms, main.getString(R.string.web_address) + "/?" + main.getString(R.string.url_closeModal) + "=true"));
        assertEquals(View.GONE, modal.getVisibility());
    }

    /** A member without receipts opens the monthly summary with no month in it. */
    @Test
    public void monthSummaryOfAMemberWithoutReceiptsIsEmpty() {
        // Both receipt lists are emptied before the start, so the synced data holds no receipt for
        // any month.
        Store.Member member = Server.store().find(Store.DEMO_LOGIN_ID);
        member.receipts.clear();
        member.ocrReceipts.clear();
        MainActivity main = startMain();
        tap(main, R.id.home_nav_receipt_btn, ReceiptListFragment.class);
        // The click opens the month summary as the child of modal_view, which the wait below
        // checks for.
        main.findViewById(R.id.liner_layout_area).performClick();
        idleUntil(() -> ((FrameLayout) main.findViewById(R.id.modal_view)).getChildAt(0) instanceof MonthSummaryView);
        MonthSummaryView summary = (MonthSummaryView) ((FrameLayout) main.findViewById(R.id.modal_view)).getChildAt(0);
        // No pages in the pager means no month at all, not an empty month.
        assertEquals(0, summary.pager.getAdapter().getCount());
    }

    @Test
    public void monthSummaryGoesToTheNextAndPreviousMonth() {
        MainActivity main = startMain();
        tap(main, R.id.home_nav_receipt_btn, ReceiptListFragment.class);
        // The receipt list's action bar menu opens the monthly summary.
        main.findViewById(R.id.liner_layout_area).performClick();
        idleUntil(() -> ((FrameLayout) main.findViewById(R.id.modal_view)).getChildAt(0) instanceof MonthSummaryView);
        MonthSummaryView summary = (MonthSummaryView) ((FrameLayout) main.findViewById(R.id.modal_view)).getChildAt(0);
        // The year and month labels, joined, tell whether the summary has moved to another month.
        String first = summary.yearText.getText() + " " + summary.monthText.getText();
        // On the first page there is no earlier month, so the previous button is hidden.
        assertEquals(View.INVISIBLE, summary.previousButton.getVisibility());

        summary.nextButton.performClick();
        // Both the pager item and the label must change before the move counts as done; the labels
        // may update after the page index does.
        idleUntil(() -> summary.pager.getCurrentItem() == 1 && !first.equals(summary.yearText.getText() + " " + summary.monthText.getText()));
        assertEquals(View.VISIBLE, summary.previousButton.getVisibility());

        // The page scroll ends as on screen (frames drawn over its duration).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With the looper clock advanced, each computeScroll call lets the pager's scroller catch
        // up with it, so the page scroll has ended before previous is clicked.
        summary.pager.computeScroll();
        summary.pager.computeScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        summary.previousButton.performClick();
        idleUntil(() -> first.equals(summary.yearText.getText() + " " + summary.monthText.getText()));
        // Going back restores both the first label and pager item 0.
        assertEquals(0, summary.pager.getCurrentItem());
    }

    @Test
    public void pushedScreenGoesBackOnBack() {
        MainActivity main = startMain();
        // Home's coupon button pushes the company list over Home.
        main.findViewById(R.id.home_coupon_button).performClick();
        idleUntil(() -> shown(main) instanceof CompanyListFragment);
        // The company list is pushed on the back stack, unlike a tab switch, so the count is 1.
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());

        // onBackKeyDown pops that entry, and the wait sees Home shown again with the count back to
        // 0.
        main.onBackKeyDown();
        idleUntil(() -> shown(main) instanceof HomeFragment);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void campaignListOfAReceiptOpensItsCampaignDetail() {
        MainActivity main = startMain();
        Store.Member member = Server.store().find(Store.DEMO_LOGIN_ID);
        // The receipt key passed on is the first 42 characters of the member's first chance's
        // rangeKey.
        String receipt = member.chances.get(0).rangeKey.substring(0, 42);
        // The modal is opened by a direct call rather than through a screen.
        main.showCampaignListModalWindow(receipt);
        FrameLayout modal = main.findViewById(R.id.modal_view);
        idleUntil(() -> modal.getChildAt(0) instanceof CampaignListView);
        CampaignListView list = (CampaignListView) modal.getChildAt(0);
        assertTrue(list.campaigns.size() > 0);
        // The list has one adapter row per campaign.
        assertEquals(list.campaigns.size(), list.campaignListView.getAdapter().getCount());

        // Clicks row 0 with no view and id 0, which is enough for the list's click listener to
        // open the first campaign.
        list.campaignListView.performItemClick(null, 0, 0);
        FrameLayout sub = main.findViewById(R.id.sub_modal_view);
        assertEquals(View.VISIBLE, sub.getVisibility());
        // The detail address is web_address, then url_campaign_detail, then the campaign's id.
        assertEquals(main.getString(R.string.web_address) + main.getString(R.string.url_campaign_detail) + list.campaigns.get(0).campaignId,
                ((ModalWebView) sub.getChildAt(0)).getmInitialWebViewUrl());
    }
}
