/*
 * Robolectric tests of the navigation shell: MainTabActivity's four tabs, each an ActivityGroup
 * hosting a screen; the back key at a tab root; the side MenuActivity list; and the other-links
 * screen. Web destinations are checked through the WEBURL extra, which is the backend base URL
 * plus /KIALIFE/page/ and a page name, so storeInitInfo runs before building screens that read
 * those URLs. Started intents are read one at a time with nextStarted.
 */
package com.tormefen.kialife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.tormefen.kialife.Activity.KIA2.KiaCarPartsActivity;
import com.tormefen.kialife.Activity.KIA2.KiaDrivingInfoActivity;
import com.tormefen.kialife.Activity.KiaNotifyHistoryActivity;
import com.tormefen.kialife.Activity.KiaOthersLinkActivity;
import com.tormefen.kialife.Activity.KiaOwnerServiceActivity;
import com.tormefen.kialife.Activity.MenuActivity;
import com.tormefen.kialife.prefs.AppPreferenceStore;
import com.tormefen.kialife.view.BadgeView;
import com.tormefen.kialife.Activity.KiaWeb.KiaWebActivity;
import com.tormefen.kialife.Activity.KiaWeb.KiaWebServerActivity;
import com.tormefen.kialife.Activity.MainTabActivity;
import com.tormefen.kialife.Activity.kiaCustomerActivity;
import com.simedarby.kialife.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

/** The main tabs, the side menu and the other links. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest extends AppTestSupport {

    @Test
    public void tabsHostHomeHelpTestDriveAndDialTheServiceLine() {
        MainTabActivity tabs = mainTabs();
        // Logged out, the home tab group hosts the visitor screen.
        assertTrue(current(tabGroup(tabs, 0)) instanceof kiaCustomerActivity);

        tabs.getTabHost().setCurrentTab(1);
        Activity help = current(tabGroup(tabs, 1));
        assertTrue(help instanceof KiaWebServerActivity);

        tabs.getTabHost().setCurrentTab(2);
        KiaWebActivity testDrive = (KiaWebActivity) current(tabGroup(tabs, 2));
        ShadowWebView web = Shadows.shadowOf((android.webkit.WebView) testDrive.findViewById(R.id.web));
        // The test-drive tab loads the testdrive page straight into its WebView and hides
        // leftAction.
        assertEquals(backend.baseUrl() + "/KIALIFE/page/testdrive", web.getLastLoadedUrl());
        assertEquals(View.GONE, testDrive.findViewById(R.id.leftAction).getVisibility());

        // The fourth tab is not a screen: selecting it dials the service line, and the tab host
        // falls back to index 2.
        tabs.getTabHost().setCurrentTab(3);
        assertEquals(2, tabs.getTabHost().getCurrentTab());
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + tabs.getString(R.string.kia_info_phone_to), dial.getDataString());
    }

    @Test
    public void homeTabShowsTheOwnerScreenWhenLoggedIn() {
        loginAs("0912345678", "secret1");
        MainTabActivity tabs = mainTabs();
        // With a stored login, the same home tab hosts the owner screen instead.
        assertTrue(current(tabGroup(tabs, 0)) instanceof KiaOwnerServiceActivity);
    }

    @Test
    public void backAtATabRootAsksToExit() {
        MainTabActivity tabs = mainTabs();
        ActivityGroup home = tabGroup(tabs, 0);
        // Keys other than back are not handled, so onKeyDown returns false.
        assertFalse(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // Back at the root of a group asks for confirmation. Confirming finishes the group but not
        // the tab activity.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(tabs.getString(R.string.exit_msg), alertMessage());
        tapAlert(R.id.firstBtn);
        assertTrue(home.isFinishing());
        assertFalse(tabs.isFinishing());
    }

    @Test
    public void menuRowsOpenTheirScreensAndShowTheBadgeAndVersion() {
        storeInitInfo();
        // A stored badge count of 2 is expected on the notification row, position 2.
        AppPreferenceStore.setBadges(RuntimeEnvironment.getApplication(), "2");
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertEquals(menu.getString(R.string.versionName) + "1.0", text(menu, R.id.versionTxt));
        ListView list = menu.findViewById(R.id.listView);

        // Rows are built through the adapter. This notify row view is reused in the loop, so its
        // badge can be seen to clear after the row is tapped.
        View notifyRow = list.getAdapter().getView(2, null, list);
        BadgeView badge = findView(notifyRow, BadgeView.class);
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        // Each entry pairs a list position with the activity it must start and, for web pages, the
        // page name at the end of WEBURL.
        Object[][] rows = {
                {1, KiaWebServerActivity.class, "help"}, {2, KiaNotifyHistoryActivity.class, null},
                {3, KiaWebActivity.class, "news"}, {4, KiaWebActivity.class, "electricvehicle"},
                {5, KiaWebServerActivity.class, "serviceLocate"}, {6, KiaCarPartsActivity.class, null},
                {7, KiaWebActivity.class, "carInfo"}, {8, KiaWebActivity.class, "testdrive"},
                {9, KiaDrivingInfoActivity.class, null}, {10, KiaOthersLinkActivity.class, null}};
        for (Object[] row : rows) {
            View rowView = row[0].equals(2) ? notifyRow : list.getAdapter().getView((Integer) row[0], null, list);
            rowView.findViewById(R.id.menuName).performClick();
            Intent started = nextStarted();
            assertEquals(((Class<?>) row[1]).getName(), started.getComponent().getClassName());
            if (row[2] != null) {
                assertEquals(backend.baseUrl() + "/KIALIFE/page/" + row[2], started.getStringExtra("WEBURL"));
            }
        }
        // Opening the notification history hid the badge and removed the stored count.
        assertEquals(View.GONE, badge.getVisibility());
        assertNull(AppPreferenceStore.getBadgeNum(menu));

        // Row 11 dials the service line, and row 0 closes the menu.
        list.getAdapter().getView(11, null, list).findViewById(R.id.menuName).performClick();
        assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());
        list.getAdapter().getView(0, null, list).findViewById(R.id.menuName).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void otherLinksOpenTheirPages() {
        storeInitInfo();
        KiaOthersLinkActivity links = Robolectric.buildActivity(KiaOthersLinkActivity.class).setup().get();
        // Each row id, title string and page name share an index. The title is sent in WEBURLTITLE
        // and the page in WEBURL.
        int[][] rows = {{R.id.kiaLin, R.string.others_kia}, {R.id.fbLin, R.string.others_fb},
                {R.id.middleCarLin, R.string.others_middle_car}};
        String[] pages = {"kiayoutube", "facebook", "secondhand"};
        for (int i = 0; i < rows.length; i++) {
            tap(links, rows[i][0]);
            Intent started = nextStarted();
            assertEquals(KiaWebActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(backend.baseUrl() + "/KIALIFE/page/" + pages[i], started.getStringExtra("WEBURL"));
            assertEquals(links.getString(rows[i][1]), started.getStringExtra("WEBURLTITLE"));
        }
    }
}
