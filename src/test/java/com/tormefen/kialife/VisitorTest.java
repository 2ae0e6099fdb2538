/*
 * Robolectric tests of the screens a visitor reaches without logging in, run against the backend's
 * JSON state. Some tests edit that state before building a screen, so lists come back shorter or
 * empty. Lists and grids are read by building rows through their adapters. Actions are checked
 * through the intents they start and the share counts the backend records. Share reporting is
 * limited to once a second on the real clock, so the share test sleeps between taps.
 */
package com.tormefen.kialife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tormefen.kialife.Activity.KIA2.KiaBrandActivity;
import com.tormefen.kialife.Activity.KIA2.KiaCarPartsActivity;
import com.tormefen.kialife.Activity.KIA2.KiaDrivingInfoActivity;
import com.tormefen.kialife.Activity.KIA2.KiaOilActivity;
import com.tormefen.kialife.Activity.KIA2.KiaShareActivity;
import com.tormefen.kialife.Activity.KiaMainActivity;
import com.tormefen.kialife.Activity.KiaNotifyHistoryActivity;
import com.tormefen.kialife.Activity.KiaOthersLinkActivity;
import com.tormefen.kialife.Activity.KiaWeb.KiaWebActivity;
import com.tormefen.kialife.Activity.KiaWeb.KiaWebServerActivity;
import com.tormefen.kialife.Activity.LoginRegistration.KiaLoginActivity;
import com.tormefen.kialife.Activity.MenuActivity;
import com.tormefen.kialife.Activity.kiaCustomerActivity;
import com.tormefen.kialife.prefs.AppPreferenceStore;
import com.tormefen.kialife.view.BadgeView;
import com.tormefen.kialife.view.LimitedTextView;
import com.simedarby.kialife.R;
import com.facebook.FacebookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The visitor home, the banner screen, activities and sharing, car parts, driving info and fuel prices. */
@RunWith(RobolectricTestRunner.class)
public class VisitorTest extends AppTestSupport {

    /**
     * The badge is the last child of the target view's parent frame, so this holds only while
     * nothing is added after it.
     */
    private static BadgeView badgeOf(View target) {
        ViewGroup frame = (ViewGroup) target.getParent();
        return (BadgeView) frame.getChildAt(frame.getChildCount() - 1);
    }

    @Test
    public void visitorHomeTilesOpenTheirScreensAndTheBadgeClears() {
        AppPreferenceStore.setBadges(RuntimeEnvironment.getApplication(), "5");
        kiaCustomerActivity home = (kiaCustomerActivity) current(tabGroup(mainTabs(), 0));
        ImageView background = home.findViewById(R.id.customerBgImg);
        // The background image loads asynchronously, so the test waits for it before reading the
        // badge.
        waitFor(() -> background.getDrawable() != null);
        BadgeView badge = badgeOf(home.findViewById(R.id.notifyImg));
        assertEquals("5", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        // Each tile pairs an id with the activity it must start and, for web pages, the page name
        // ending WEBURL. The two service-locate texts open the same page and differ only in
        // ServiceLocate: 1 for the left text and 2 for the right, read in order through
        // locateIndex.
        Object[][] tiles = {{R.id.ownerLin, KiaLoginActivity.class, null}, {R.id.newsLin, KiaWebActivity.class, "news"},
                {R.id.carInfoLin, KiaWebActivity.class, "carInfo"}, {R.id.brandLin, KiaWebActivity.class, "electricvehicle"},
                {R.id.othersLin, KiaOthersLinkActivity.class, null}, {R.id.carPartLin, KiaCarPartsActivity.class, null},
                {R.id.drivingLin, KiaDrivingInfoActivity.class, null}, {R.id.leftTxt, KiaWebServerActivity.class, "serviceLocate"},
                {R.id.rightTxt, KiaWebServerActivity.class, "serviceLocate"}, {R.id.notifyLin, KiaNotifyHistoryActivity.class, null}};
        String[] locate = {"1", "2"};
        int locateIndex = 0;
        for (Object[] tile : tiles) {
            tap(home, (Integer) tile[0]);
            Intent started = nextStarted();
            assertEquals(((Class<?>) tile[1]).getName(), started.getComponent().getClassName());
            if (tile[2] != null) {
                assertEquals(backend.baseUrl() + "/KIALIFE/page/" + tile[2], started.getStringExtra("WEBURL"));
            }
            if (started.hasExtra("ServiceLocate")) {
                assertEquals(locate[locateIndex++], started.getStringExtra("ServiceLocate"));
            }
        }
        // Opening the notification history cleared both the badge and the stored unread count.
        assertEquals(View.GONE, badge.getVisibility());
        assertNull(AppPreferenceStore.getUnreadCount(home));

        // After a count of 1 is stored, calling the screen with key 20 and running the posted work
        // shows the badge again with 1.
        AppPreferenceStore.setBadges(home, "1");
        home.call(20, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void bannerScreenPagesThroughItsImagesAndListsThem() {
        mainTabs();
        KiaMainActivity screen = Robolectric.buildActivity(KiaMainActivity.class).setup().get();
        // The list and the banner both have one entry per url4 image.
        String[] urls = screen.getResources().getStringArray(R.array.url4);
        RecyclerView list = screen.findViewById(R.id.mListorderData);
        assertEquals(urls.length, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        // Row 1 shows its title and carries its image URL as the image view's tag.
        list.getAdapter().bindViewHolder(row, 1);
        assertEquals("新世紀型格", ((TextView) row.itemView.findViewById(R.id.titleTxt)).getText().toString());
        assertEquals(urls[1], row.itemView.findViewById(R.id.imageData).getTag());

        ViewPager pager = (ViewPager) ((ViewGroup) screen.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(urls.length, pager.getAdapter().getCount());
        // The banner moves one page per three seconds of looper time and wraps from the last page
        // to 0, so with three images it reads 1, 2, 0.
        for (int page : new int[]{1, 2, 0}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(page, pager.getCurrentItem());
        }
        // The left action opens the side menu.
        tap(screen, R.id.leftAction);
        assertEquals(MenuActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void activityListOpensAndSharesActivities() {
        KiaBrandActivity brands = Robolectric.buildActivity(KiaBrandActivity.class).setup().get();
        ListView list = brands.findViewById(R.id.listView);
        // The two activities in the backend state fill the list and hide the empty text. The
        // second activity's share icon is GONE, so only the first is shared.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, brands.findViewById(R.id.emptyTxt).getVisibility());
        View shareable = list.getAdapter().getView(0, null, list);
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.shareImg).getVisibility());

        // Tapping the content opens the activity page, and tapping share opens KiaShareActivity
        // for the same link.
        shareable.findViewById(R.id.contentLin).performClick();
        assertEquals(backend.baseUrl() + "/KIALIFE/page/act1", nextStarted().getStringExtra("WEBURL"));
        shareable.findViewById(R.id.shareImg).performClick();
        KiaShareActivity share = launch(nextStarted());

        // a share is reported once a second at most (on the real clock)
        pause();
        // Two quick copy taps both copy the link, but only one copy share is recorded, because the
        // second tap falls within the same second.
        tap(share, R.id.copyImg);
        tap(share, R.id.copyImg);
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(backend.baseUrl() + "/KIALIFE/page/act1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        waitFor(() -> backend.shareCount("A001", "copy") == 1);

        pause();
        tap(share, R.id.lineImg);
        assertNull(nextStarted());
        Intent line = new Intent(Intent.ACTION_VIEW, Uri.parse("line://msg/text/?" + backend.baseUrl() + "/KIALIFE/page/act1"));
        ResolveInfo lineApp = new ResolveInfo();
        lineApp.activityInfo = new android.content.pm.ActivityInfo();
        lineApp.activityInfo.packageName = "jp.line.android";
        lineApp.activityInfo.name = "Line";
        shadowOf(share.getPackageManager()).addResolveInfoForIntent(line, lineApp);
        pause();
        tap(share, R.id.lineImg);
        assertEquals(line.getDataString(), nextStarted().getDataString());
        waitFor(() -> backend.shareCount("A001", "line") == 2);

        pause();
        tap(share, R.id.fbImg);
        // The facebook share starts the SDK's FacebookActivity and is counted once. The copy count
        // stays at 1, so counts are kept per channel.
        assertEquals(FacebookActivity.class.getName(), nextStarted().getComponent().getClassName());
        waitFor(() -> backend.shareCount("A001", "facebook") == 1);
        assertEquals(1, backend.shareCount("A001", "copy"));
    }

    /**
     * Sleeps just past the one-second limit on the real clock, so the next share is reported.
     */
    private static void pause() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void activityListShowsTheEmptyText() {
        // Removing index 1 before 0 empties the list without the second entry shifting into the
        // first slot.
        backend.state().getAsJsonArray("activities").remove(1);
        backend.state().getAsJsonArray("activities").remove(0);
        KiaBrandActivity brands = Robolectric.buildActivity(KiaBrandActivity.class).setup().get();
        // With no activities, the empty text becomes visible once the load completes.
        waitFor(() -> brands.findViewById(R.id.emptyTxt).getVisibility() == View.VISIBLE);
    }

    /**
     * Returns the grid inside the fragment of the given tab, 0 or 1.
     */
    private static RecyclerView partsGrid(KiaCarPartsActivity parts, int tab) {
        return parts.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.mListorderData);
    }

    @Test
    public void carPartsSplitIntoTwoTabsOfCards() {
        // Removing the third part leaves two, both in the first tab, so the second tab shows its
        // empty text.
        backend.state().getAsJsonArray("parts").remove(2);
        KiaCarPartsActivity parts = Robolectric.buildActivity(KiaCarPartsActivity.class).setup().get();
        waitFor(() -> parts.getSupportFragmentManager().getFragments().size() == 2);
        assertEquals(2, partsGrid(parts, 0).getAdapter().getItemCount());
        View empty = parts.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.emptyTxt);
        assertEquals(View.VISIBLE, empty.getVisibility());

        RecyclerView grid = partsGrid(parts, 0);
        RecyclerView.ViewHolder card = grid.getAdapter().createViewHolder(grid, 0);
        // Card 1 shows its price grouped behind a dollar sign, its tax and type codes as their
        // labels, and its description capped at four lines with an ellipsis. No click listener is
        // set for it, so performClick returns false.
        grid.getAdapter().bindViewHolder(card, 1);
        assertEquals("$3,200", ((TextView) card.itemView.findViewById(R.id.priceTxt)).getText().toString());
        assertEquals("(含工資)", ((TextView) card.itemView.findViewById(R.id.taxTypeTxt)).getText().toString());
        assertEquals("底盤零件", ((TextView) card.itemView.findViewById(R.id.typeTxt)).getText().toString());
        LimitedTextView description = (LimitedTextView) ((ViewGroup) card.itemView.findViewById(R.id.msgLin)).getChildAt(0);
        assertEquals(4, description.getMaxLines());
        assertNotNull(description.getEllipsize());
        assertFalse(card.itemView.findViewById(R.id.partLin).performClick());

        // Rebinding the same holder to card 0 sets a listener, so the click opens part1 and
        // returns true.
        grid.getAdapter().bindViewHolder(card, 0);
        assertTrue(card.itemView.findViewById(R.id.partLin).performClick());
        assertEquals(backend.baseUrl() + "/KIALIFE/page/part1", nextStarted().getStringExtra("WEBURL"));
    }

    @Test
    public void drivingInfoLinksOpenTheirPages() {
        storeInitInfo();
        KiaDrivingInfoActivity driving = Robolectric.buildActivity(KiaDrivingInfoActivity.class).setup().get();
        // The gas station page also carries OpenGPS. Parking opens its own page, the situation row
        // a KiaWebActivity, and fuel prices KiaOilActivity.
        tap(driving, R.id.gasLin);
        Intent gas = nextStarted();
        assertEquals(backend.baseUrl() + "/KIALIFE/page/gasStation", gas.getStringExtra("WEBURL"));
        assertEquals("OpenGPS", gas.getStringExtra("OpenGPS"));
        tap(driving, R.id.prakLin);
        assertEquals(backend.baseUrl() + "/KIALIFE/page/parkingPlace", nextStarted().getStringExtra("WEBURL"));
        tap(driving, R.id.situationLin);
        assertEquals(KiaWebActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(driving, R.id.oilLin);
        assertEquals(KiaOilActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void fuelPricesShowWithOneDecimalAndTheirDate() {
        storeInitInfo();
        KiaOilActivity oil = Robolectric.buildActivity(KiaOilActivity.class).setup().get();
        // Prices arrive asynchronously, so the test waits for the 98 price first. A trailing .0 is
        // dropped, as 30 shows, and the gasohol price is checked only by its leading digits.
        waitFor(() -> text(oil, R.id.oil98).length() > 0);
        assertEquals("33.5", text(oil, R.id.oil98));
        assertEquals("31.5", text(oil, R.id.oil95));
        assertEquals("30", text(oil, R.id.oil92));
        assertEquals("28.2", text(oil, R.id.oilDiesel));
        assertTrue(text(oil, R.id.oilGasohol).startsWith("31."));
        // The date line is the oil_date label followed by the feed's date.
        assertEquals(oil.getString(R.string.oil_date) + "2026/12/14", text(oil, R.id.dateTxt));
    }
}
