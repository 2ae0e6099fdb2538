/*
 * Robolectric tests of the settings screen and the change-password screen against the test
 * backend. Each test logs in with loginAs first and checks the effects both on screen and in the
 * backend's stored account. Settings is reached through the owner home tab when the logout result
 * must travel back to the tab group. Otherwise it is built directly after storeInitInfo supplies
 * the page URLs. The password tests reuse one screen, dismissing each alert before the form is
 * filled again.
 */
package com.tormefen.kialife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.content.Intent;
import android.widget.ImageView;

import com.tormefen.kialife.Activity.KiaSettingPwdActivity;
import com.tormefen.kialife.Activity.KiaWeb.KiaWebActivity;
import com.tormefen.kialife.Activity.MainTabActivity;
import com.tormefen.kialife.Activity.SettingActivity;
import com.tormefen.kialife.Activity.kiaCustomerActivity;
import com.tormefen.kialife.prefs.AppPreferenceStore;
import com.simedarby.kialife.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

/** The settings and the password screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {

    /**
     * Reads one field of the first account in the backend's JSON state as a string, showing what a
     * screen's request left on the server.
     */
    private static String account(String key) {
        return backend.state().getAsJsonArray("accounts").get(0).getAsJsonObject().get(key).getAsString();
    }

    @Test
    public void logoutFromTheOwnerHomeGoesBackToTheVisitorHome() {
        loginAs("0912345678", "secret1");
        MainTabActivity tabs = mainTabs();
        ActivityGroup home = tabGroup(tabs, 0);
        // Settings is started from the home tab, and its Intent is kept so its result can be
        // handed back to that tab later.
        tap(current(home), R.id.settingAction);
        Intent settingsIntent = nextStarted();
        SettingActivity settings = launch(settingsIntent);

        tap(settings, R.id.logoutTxt);
        assertEquals(settings.getString(R.string.logoutMsg), alertMessage());
        tapAlert(R.id.firstBtn);
        // Logout finishes asynchronously after the confirm, so the test waits for finish before
        // checking the cleared account and result code 2.
        waitFor(settings::isFinishing);
        assertNull(AppPreferenceStore.getAccount(settings));
        assertEquals(2, shadowOf(settings).getResultCode());

        ((ShadowActivity) Shadow.extract(home)).receiveResult(settingsIntent, 2, null);
        assertTrue(current(home) instanceof kiaCustomerActivity);
    }

    @Test
    public void pushSwitchKeepsTheChoiceOnTheBackend() {
        loginAs("0912345678", "secret1");
        storeInitInfo();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ImageView push = settings.findViewById(R.id.pushImg);
        // The switch first shows btn_yes. A tap sends the change, and once it is saved the icon
        // becomes btn_on and the backend holds allow_broadcast as 0.
        waitFor(() -> shadowOf(push.getDrawable()).getCreatedFromResId() == R.mipmap.btn_yes);

        tap(settings, R.id.pushImg);
        waitFor(() -> shadowOf(push.getDrawable()).getCreatedFromResId() == R.mipmap.btn_on);
        assertEquals("0", account("allow_broadcast"));
    }

    @Test
    public void settingsLinksOpenTheirScreens() {
        loginAs("0912345678", "secret1");
        storeInitInfo();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The version line is the version label followed by the version string, here 1.0.
        assertEquals(settings.getString(R.string.version) + "1.0", text(settings, R.id.versionTxt));

        tap(settings, R.id.changeTxt);
        Intent change = nextStarted();
        assertEquals(KiaSettingPwdActivity.class.getName(), change.getComponent().getClassName());
        // The password screen takes its mode from WhereFrom and the account's number from PHONE.
        // changeScreen builds it with the same extras.
        assertEquals("IChangePwd", change.getStringExtra("WhereFrom"));
        assertEquals("0912345678", change.getStringExtra("PHONE"));

        tap(settings, R.id.termToUseTxt);
        // Legal pages are URLs under the backend's /KIALIFE/page path, passed in WEBURL.
        assertEquals(backend.baseUrl() + "/KIALIFE/page/termToUse", nextStarted().getStringExtra("WEBURL"));
        tap(settings, R.id.privacyTxt);
        Intent privacy = nextStarted();
        assertEquals(KiaWebActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(backend.baseUrl() + "/KIALIFE/page/privacy", privacy.getStringExtra("WEBURL"));
    }

    private KiaSettingPwdActivity changeScreen() {
        Intent intent = new Intent().putExtra("WhereFrom", "IChangePwd").putExtra("PHONE", "0912345678");
        return Robolectric.buildActivity(KiaSettingPwdActivity.class, intent).setup().get();
    }

    /**
     * Types all three fields and then confirms, so each call sends one complete attempt.
     */
    private static void fill(KiaSettingPwdActivity screen, String oldPwd, String newPwd, String rePwd) {
        type(screen, R.id.owdPwdEt, oldPwd);
        type(screen, R.id.newPwdEt, newPwd);
        type(screen, R.id.rePwdEt, rePwd);
        tap(screen, R.id.confirmTxt);
    }

    @Test
    public void changePasswordSetsTheNewPasswordOnTheBackend() {
        loginAs("0912345678", "secret1");
        KiaSettingPwdActivity screen = changeScreen();
        // The title shows the PHONE extra in the same +886 grouping that formatPhoneNumber
        // produces.
        assertEquals("+886 912 345 678", text(screen, R.id.titleMsgTxt));
        fill(screen, "secret1", "newpass", "newpass");
        // The success alert appears once the backend has stored the new password. The screen
        // finishes only when that alert is dismissed.
        assertEquals(screen.getString(R.string.setpwd_success), alertMessage());
        assertEquals("newpass", account("password"));
        tapAlert(R.id.firstBtn);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void passwordFieldRulesAreCheckedInOrder() {
        loginAs("0912345678", "secret1");
        KiaSettingPwdActivity screen = changeScreen();
        // Each case fails one rule, which proves the order of the checks: first any empty field;
        // then a new password that is too short (3 letters fails even though the fields also
        // differ); then a mismatch; and only then the backend's reply to a wrong old password,
        // whose message is shown as sent.
        String[][] cases = {
                {"", "newpass", "newpass", screen.getString(R.string.setpwd_all_field_required)},
                {"secret1", "abc", "abcdefg", screen.getString(R.string.setpwd_too_short)},
                {"secret1", "abcdefg", "abcdefh", screen.getString(R.string.setpwd_not_equal)},
                {"wrong1", "newpass", "newpass", "舊密碼錯誤"}};
        for (String[] c : cases) {
            fill(screen, c[0], c[1], c[2]);
            assertEquals(c[3], alertMessage());
            tapAlert(R.id.firstBtn);
        }
        // No failed attempt changed the password on the backend.
        assertEquals("secret1", account("password"));
    }
}
