/*
 * Shared base for the Robolectric tests: one BackendStub is started when the class loads, and its
 * settings are copied into system properties before any test runs. Before each test, the backend
 * state is reset and the app is prepared the way an install would prepare it. The static helpers
 * drive the UI on the main looper: they tap views and alerts, wait for replies, and read the
 * activities that screens start. The ones that touch stored data, storeInitInfo, mainTabs and
 * loginAs, write to AppPreferenceStore the same way the app's launch and login do.
 */
package com.tormefen.kialife;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormefen.kialife.Activity.MainTabActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormefen.kialife.backend.BackendStub;
import com.tormefen.kialife.prefs.AppPreferenceStore;
import com.simedarby.kialife.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the job tests share: the backend stand-in on a free port (RemoteApi pointed at it), a
 * fresh backend state for every test, and waiting for replies on the main looper.
 */
public abstract class AppTestSupport {
    /**
     * Set once when the class loads and shared by every test in the JVM. Tests read and edit its
     * state directly, so anything one test changes carries over unless the per-test reset undoes
     * it.
     */
    protected static BackendStub backend;

    static {
        // A start failure is rethrown unchecked, so the class fails to initialise and every test
        // that extends it errors out.
        try {
            backend = BackendStub.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Each setting loses its first two characters and is split at the first '=' only, so a
        // value may itself contain '='. For example, an entry "-Dk=v=w" sets property k to "v=w".
        for (String setting : backend.appSettings()) {
            String[] pair = setting.substring(2).split("=", 2);
            System.setProperty(pair[0], pair[1]);
        }
    }

    @Before
    public void resetBackend() {
        backend.reset();
        backend.setNeedUpdate(null);
    }

    /**
     * Does what the system does for an installed app: grants its normal permissions and starts the
     * manifest's content providers (the libraries' init providers).
     */
    @Before
    public void installApp() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        // GET_PROVIDERS is what fills info.providers; without that flag the loop below would have
        // nothing to iterate over.
        android.content.pm.PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PROVIDERS);
        for (android.content.pm.ProviderInfo provider : info.providers) {
            // asSubclass throws ClassCastException if a listed name is not a ContentProvider, so a
            // bad manifest entry fails every test.
            Robolectric.setupContentProvider(Class.forName(provider.name)
                    .asSubclass(android.content.ContentProvider.class), provider.authority);
        }
    }

    /** Runs the main looper until condition holds, for 10 s at most. */
    protected static void waitFor(BooleanSupplier condition) {
        // The condition is checked only after the queued main-looper work has run, so it is tested
        // once even when it already holds. With the 10 ms sleep between rounds, the loop runs at
        // most about a thousand rounds before the 10 000 ms limit.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The sleep gives reply threads time to post their results onto the main looper
                // before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // An AssertionError makes a timeout show up as a test failure, not as an error.
        throw new AssertionError("timed out");
    }

    /** The message of the newest alert (GlobalAlertDialog), once one shows. */
    protected static String alertMessage() {
        waitFor(() -> showingAlert() != null);
        return ((TextView) showingAlert().findViewById(R.id.alertMsgTxt)).getText().toString();
    }

    /** The newest showing GlobalAlertDialog (other dialogs, like Play services', are passed over). */
    protected static Dialog showingAlert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The scan runs newest first and skips dialogs that are no longer showing, because
        // dismissed dialogs stay in Robolectric's shown list.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.alertMsgTxt) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The first view of a type in a view tree, or null. */
    protected static <T extends View> T findView(View view, Class<T> type) {
        // The search is depth-first and checks the root before its children, so the first match in
        // layout order wins.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findView(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a button (R.id.firstBtn or secondBtn) of the showing alert. */
    protected static void tapAlert(int buttonId) {
        // Used only to wait until an alert is showing; it fails the same way alertMessage does on
        // a timeout.
        alertMessage();
        showingAlert().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(Activity activity, int viewId) {
        View view = activity.findViewById(viewId);
        // performClick returns true only when the view has a click listener, so tapping a view
        // without one fails the test.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int viewId, String text) {
        ((TextView) activity.findViewById(viewId)).setText(text);
    }

    protected static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    protected static String text(Dialog dialog, int viewId) {
        return ((TextView) dialog.findViewById(viewId)).getText().toString();
    }

    /** Waits for the next activity that a reply starts. */
    protected static Intent awaitStarted() {
        // A one-element array holds the intent because the lambda may only capture effectively
        // final variables. nextStarted removes the intent from the queue, so it has to be kept
        // here.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    /** The intent of the next activity that any screen started. */
    protected static Intent nextStarted() {
        // Each call takes the intent off the queue and returns null when the queue is empty. Tests
        // also call this just to discard intents that a screen started while loading.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            // The intent needs an explicit component, since the class is taken from its name.
            // setup() runs the activity through create, start and resume to visible.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Asks the backend for the init info and stores it, as the launch does. */
    protected static void storeInitInfo() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl()
                    + "/KIALIFE/restapi/customer/InitRestapi?method=init").openConnection();
            // Enabling output makes HttpURLConnection send the "{}" body as a POST.
            connection.setDoOutput(true);
            connection.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
            JsonObject reply = new JsonParser().parse(new InputStreamReader(connection.getInputStream(),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            // Only the responseInfo member is stored, as JSON text.
            AppPreferenceStore.saveInitInfo(RuntimeEnvironment.getApplication(), reply.get("responseInfo").toString());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The main tabs, as the launch opens them. */
    protected static MainTabActivity mainTabs() {
        // The init info is stored before the tabs are built, in the same order the launch uses.
        storeInitInfo();
        return Robolectric.buildActivity(MainTabActivity.class).setup().get();
    }

    /** Stores a login as a successful login leaves it. */
    protected static String loginAs(String mobile, String password) {
        String token = backend.login(mobile, password);
        AppPreferenceStore.setAccount(RuntimeEnvironment.getApplication(), token);
        // The vehicle id is set to the mobile number, matching how these tests sign in.
        AppPreferenceStore.setVehicleId(RuntimeEnvironment.getApplication(), mobile);
        return token;
    }

    /** The activity a tab group shows on top. */
    @SuppressWarnings("deprecation")
    protected static Activity current(ActivityGroup group) {
        return group.getLocalActivityManager().getCurrentActivity();
    }

    /** The group behind tab i of the main tabs. */
    @SuppressWarnings("deprecation")
    protected static ActivityGroup tabGroup(MainTabActivity tabs, int i) {
        // Tabs are registered under their index as a string, so tab 0 has id "0". The cast fails
        // if that tab's activity is not an ActivityGroup.
        return (ActivityGroup) tabs.getLocalActivityManager().getActivity(String.valueOf(i));
    }
}
