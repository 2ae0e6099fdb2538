/*
 * Runs the account screens under Robolectric against a backend double whose state and issued codes
 * the tests read directly. Each test starts at the main tabs and reaches login through openLogin,
 * which also fills tabs and home. Screens are driven with the support class's typing, tapping,
 * launching and alert helpers. Assertions check what users see, what is stored in
 * AppPreferenceStore, and what the backend now holds. verifyAndSetPassword is the shared
 * code-then-password path, ending with the first tab showing the owner home.
 */
package com.tormefen.kialife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.tormefen.kialife.Activity.KiaOwnerServiceActivity;
import com.tormefen.kialife.Activity.KiaSettingPwdActivity;
import com.tormefen.kialife.Activity.KiaWeb.KiaWebActivity;
import com.tormefen.kialife.Activity.LoginRegistration.KiaLoginActivity;
import com.tormefen.kialife.Activity.LoginRegistration.KiaVerificationActivity;
import com.tormefen.kialife.Activity.LoginRegistration.kiaForgetPwdActivity;
import com.tormefen.kialife.Activity.LoginRegistration.kiaRegActivity;
import com.tormefen.kialife.Activity.MainTabActivity;
import com.tormefen.kialife.prefs.AppPreferenceStore;
import com.simedarby.kialife.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Login, registration, a forgotten password and resending the code. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {
    private MainTabActivity tabs;
    /**
     * The first tab's activity group; its current activity shows whether the visitor or owner home
     * is on screen.
     */
    private ActivityGroup home;

    /** The login screen, opened from the visitor home's owner tile. */
    private KiaLoginActivity openLogin() {
        tabs = mainTabs();
        home = tabGroup(tabs, 0);
        // The owner tile on the visitor home starts login; the started intent is then launched as
        // a real activity.
        tap(current(home), R.id.ownerLin);
        return launch(nextStarted());
    }

    /**
     * Scans the backend's stored accounts for the mobile. It returns null when no account matches
     * or the account has no password yet.
     */
    private static String password(String mobile) {
        for (com.google.gson.JsonElement a : backend.state().getAsJsonArray("accounts")) {
            if (a.getAsJsonObject().get("customer_mobile").getAsString().equals(mobile)) {
                return a.getAsJsonObject().has("password") ? a.getAsJsonObject().get("password").getAsString() : null;
            }
        }
        return null;
    }

    @Test
    public void loginStoresTheTokenAndShowsTheOwnerHome() {
        KiaLoginActivity login = openLogin();
        // Badges are seeded so the test can see that a successful login clears the unread count.
        AppPreferenceStore.setBadges(login, "4");
        type(login, R.id.phoneEt, "0912345678");
        type(login, R.id.pwdEt, "secret1");
        tap(login, R.id.loginTxt);
        // Waits until login closes itself, which the screen does only after a successful sign-in.
        waitFor(login::isFinishing);

        assertNotNull(AppPreferenceStore.getAccount(login));
        assertEquals("0912345678", AppPreferenceStore.getVehicleId(login));
        assertNull(AppPreferenceStore.getUnreadCount(login));
        assertTrue(current(home) instanceof KiaOwnerServiceActivity);
    }

    @Test
    public void loginChecksItsFieldsThenShowsTheServersMessage() {
        KiaLoginActivity login = openLogin();
        // Each case gives phone, password and expected alert text. The first two fail the screen's
        // own checks; the third is answered with the server's message text as-is.
        String[][] cases = {{"", "secret1", login.getString(R.string.all_fields_required)},
                {"912345678", "secret1", login.getString(R.string.phone_form_error)},
                {"0912345678", "wrong", "密碼錯誤"}};
        for (String[] c : cases) {
            type(login, R.id.phoneEt, c[0]);
            type(login, R.id.pwdEt, c[1]);
            tap(login, R.id.loginTxt);
            assertEquals(c[2], alertMessage());
            // The alert is dismissed before the next case, so the next alertMessage reads a fresh
            // dialog.
            tapAlert(R.id.firstBtn);
        }
        // None of the failed attempts stored a token.
        assertNull(AppPreferenceStore.getAccount(login));

        tap(login, R.id.forgetTxt);
        assertEquals(kiaForgetPwdActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(login, R.id.regTxt);
        assertEquals(kiaRegActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Enters the code and sets the password, as the verification and password screens ask. */
    private void verifyAndSetPassword(KiaVerificationActivity verification, String mobile, String password) {
        // The backend gives the code it issued for this mobile, so the typed code is always
        // correct.
        type(verification, R.id.numEt, backend.codeFor(mobile));
        tap(verification, R.id.nextTxt);
        Intent setPassword = awaitStarted();
        // A token is already stored once the code is accepted, before any password is set.
        assertNotNull(AppPreferenceStore.getAccount(verification));
        KiaSettingPwdActivity screen = launch(setPassword);
        type(screen, R.id.newPwdEt, password);
        type(screen, R.id.rePwdEt, password);
        tap(screen, R.id.confirmTxt);
        assertEquals(screen.getString(R.string.setpwd_success), alertMessage());
        tapAlert(R.id.firstBtn);
        assertTrue(screen.isFinishing());
        // The password reached the backend, not just the screen.
        assertEquals(password, password(mobile));
        assertTrue(current(home) instanceof KiaOwnerServiceActivity);
    }

    @Test
    public void registrationVerifiesTheCodeAndSetsThePassword() {
        kiaRegActivity reg = launch(new Intent(openLogin(), kiaRegActivity.class));
        // Cases: empty phone, a short phone, and a plate with no dash, each rejected with its own
        // message.
        String[][] cases = {{"", "REG-2468", reg.getString(R.string.all_fields_required)},
                {"0922", "REG-2468", reg.getString(R.string.phone_form_error)},
                {"0922222222", "REG2468", reg.getString(R.string.carnum_error2)}};
        for (String[] c : cases) {
            type(reg, R.id.phoneEt, c[0]);
            type(reg, R.id.carNumEt, c[1]);
            tap(reg, R.id.nextTxt);
            assertEquals(c[2], alertMessage());
            tapAlert(R.id.firstBtn);
        }
        // No code was issued, so none of the rejected forms reached the server.
        assertNull(backend.codeFor("0922222222"));

        EditText plate = reg.findViewById(R.id.carNumEt);
        type(reg, R.id.carNumEt, "reg-2468");
        // The field's text stays lower case, but its transformation shows it in upper case.
        assertEquals("REG-2468", plate.getTransformationMethod().getTransformation(plate.getText(), plate).toString());
        tap(reg, R.id.nextTxt);
        Intent next = awaitStarted();
        // The verification screen is told it came from registration.
        assertEquals("Reg", next.getStringExtra("WhereFrom"));
        KiaVerificationActivity verification = launch(next);

        String code = backend.codeFor("0922222222");
        // Changes the first character so the code is always wrong: "1234" becomes "2234", and
        // "5678" becomes "1678".
        type(verification, R.id.numEt, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        tap(verification, R.id.nextTxt);
        assertEquals(reg.getString(R.string.verification_error_msg), alertMessage());
        assertEquals(reg.getString(R.string.verification_error_title), text(showingAlert(), R.id.alertTitleTxt));
        tapAlert(R.id.firstBtn);

        verifyAndSetPassword(verification, "0922222222", "mypass1");
    }

    @Test
    public void registrationLinksOpenPrivacyAndLogin() {
        kiaRegActivity reg = launch(new Intent(openLogin(), kiaRegActivity.class));
        tap(reg, R.id.privacyTxt);
        Intent privacy = nextStarted();
        assertEquals(KiaWebActivity.class.getName(), privacy.getComponent().getClassName());
        // The privacy page address is the backend's base URL plus a fixed path.
        assertEquals(backend.baseUrl() + "/KIALIFE/page/privacy", privacy.getStringExtra("WEBURL"));
        tap(reg, R.id.backTxt);
        assertEquals(KiaLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsResetThroughACode() {
        kiaForgetPwdActivity forget = launch(new Intent(openLogin(), kiaForgetPwdActivity.class));
        // An unknown mobile is rejected with the server's own message.
        type(forget, R.id.phoneEt, "0900000000");
        tap(forget, R.id.nextTxt);
        assertEquals("查無此手機號碼", alertMessage());
        tapAlert(R.id.firstBtn);

        type(forget, R.id.phoneEt, "0912345678");
        tap(forget, R.id.nextTxt);
        Intent next = awaitStarted();
        assertEquals("ForgetPwd", next.getStringExtra("WhereFrom"));
        verifyAndSetPassword(launch(next), "0912345678", "another1");
    }

    @Test
    public void resendIsLockedForItsCountdownThenSendsANewCode() {
        // A code is issued up front so the test can tell when resending replaces it. The
        // verification screen is launched directly with the same extras registration would pass.
        backend.register("0922222222", "REG-2468");
        String first = backend.codeFor("0922222222");
        Intent intent = new Intent().putExtra("WhereFrom", "Reg").putExtra("PHONE", "0922222222").putExtra("CarNum", "REG-2468");
        KiaVerificationActivity verification = launch(new Intent(openLogin(), KiaVerificationActivity.class).putExtras(intent));

        // Two seconds in, both labels show their countdowns in brackets. performClick returns
        // false because no click listener runs while resend is locked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(text(verification, R.id.reSendTxt).startsWith(verification.getString(R.string.ver_no_newsletter) + "("));
        assertTrue(text(verification, R.id.codeValidTxt).startsWith(verification.getString(R.string.ver_code_valid) + "("));
        assertFalse(verification.findViewById(R.id.reSendTxt).performClick());

        // 32 seconds in all, the countdown has run out and the resend label is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(verification.getString(R.string.ver_resend_newsletter), text(verification, R.id.reSendTxt));
        tap(verification, R.id.reSendTxt);
        // Waits for the backend to issue a different code, since the resend reaches it only after
        // the request is sent.
        waitFor(() -> !first.equals(backend.codeFor("0922222222")));
        assertNotEquals(first, backend.codeFor("0922222222"));
    }
}
