/*
 * Robolectric tests of WelcomeActivity's start-up against the test backend. The push-support alert
 * comes first; then the backend check may offer or force an update, verify a stored login, or
 * report the network down, before MainTabActivity starts. Every test goes through launch(), which
 * dismisses the push alert, so the alerts checked afterwards belong to the later steps. Backend
 * switches such as setReachable and setNeedUpdate are set before launch.
 */
package com.tormefen.kialife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tormefen.kialife.Activity.MainTabActivity;
import com.tormefen.kialife.Activity.WelcomeActivity;
import com.tormefen.kialife.prefs.AppPreferenceStore;
import com.simedarby.kialife.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launch. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest extends AppTestSupport {

    /** Play services are missing under Robolectric: the launch tells so, then goes on. */
    private WelcomeActivity launch() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(welcome.getString(R.string.device_not_support_push), alertMessage());
        tapAlert(R.id.firstBtn);
        return welcome;
    }

    @Test
    public void launchWithBackendOpensTheFourMainTabs() {
        WelcomeActivity welcome = launch();
        // The welcome screen finishes after the init info is fetched and stored. That info holds
        // the page URLs, checked here through the help page.
        waitFor(() -> welcome.isFinishing());
        Intent main = nextStarted();
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(AppPreferenceStore.getInitInfo(welcome).contains(backend.baseUrl() + "/KIALIFE/page/help"));

        MainTabActivity tabs = launch(main);
        // Once launched, the tab activity holds four tabs.
        assertEquals(4, tabs.getTabWidget().getTabCount());
    }

    @Test
    public void launchWithoutBackendShowsTheNetworkError() throws Exception {
        // The switch is restored in finally, so a failing assert does not leave the shared backend
        // unreachable for later tests.
        backend.setReachable(false);
        try {
            WelcomeActivity welcome = launch();
            assertEquals(welcome.getString(R.string.network_error), alertMessage());
        } finally {
            backend.setReachable(true);
        }
    }

    @Test
    public void optionalUpdateOffersUpdateOrSkip() {
        // Update level 1 is optional: the second button reads skip and leads on to the tabs. That
        // start follows the tap asynchronously, so it is awaited.
        backend.setNeedUpdate("1");
        WelcomeActivity welcome = launch();
        assertEquals("新版本已推出，請更新後使用。", alertMessage());
        assertEquals(welcome.getString(R.string.skip), text(showingAlert(), R.id.secondBtn));
        tapAlert(R.id.secondBtn);
        assertEquals(MainTabActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void mandatoryUpdateOpensTheUpdatePageOrLeaves() {
        // Level 2 is mandatory: the first button opens the update page with ACTION_VIEW and
        // finishes. The second button, leave, finishes without starting anything.
        backend.setNeedUpdate("2");
        WelcomeActivity welcome = launch();
        assertEquals("新版本已推出，請更新後使用。", alertMessage());
        assertEquals(welcome.getString(R.string.leave), text(showingAlert(), R.id.secondBtn));
        tapAlert(R.id.firstBtn);
        Intent update = nextStarted();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals(backend.baseUrl() + "/KIALIFE/page/update", update.getDataString());
        assertTrue(welcome.isFinishing());

        WelcomeActivity again = launch();
        tapAlert(R.id.secondBtn);
        assertTrue(again.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void storedLoginIsCheckedBeforeTheTabsOpen() {
        // The stored login is checked with the backend before the tabs start, so the start is
        // awaited.
        loginAs("0912345678", "secret1");
        launch();
        assertEquals(MainTabActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void endedLoginIsForgottenWithItsMessage() {
        // A token the backend does not accept gets the 403 message and is removed before the alert
        // is dismissed. The tabs still open afterwards.
        AppPreferenceStore.setAccount(RuntimeEnvironment.getApplication(), "ended-token");
        WelcomeActivity welcome = launch();
        assertEquals(welcome.getString(R.string.status_403_message), alertMessage());
        assertNull(AppPreferenceStore.getAccount(welcome));
        tapAlert(R.id.firstBtn);
        assertEquals(MainTabActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
