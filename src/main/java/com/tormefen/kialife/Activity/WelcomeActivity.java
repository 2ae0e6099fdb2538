/*
 * Splash screen that gathers start-up data before opening the main tab screen. When Google Play
 * services are available it fetches the Firebase push token, saves it if one is obtained, and then
 * loads the init info. When they are not, the action of a notice dialog loads the init info
 * instead. The init response is parsed with Gson, its response info is stored as JSON, and an
 * app-update check follows. Only then does openMain log in with a saved account if there is one,
 * start MainTabActivity and finish this screen.
 */
package com.tormefen.kialife.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.tormefen.kialife.callback.Callback;
import com.tormefen.kialife.entity.KiaInitInfo;
import com.tormefen.kialife.entity.KiaInitResilt;
import com.tormefen.kialife.prefs.AppPreferenceStore;
import com.tormefen.kialife.util.AppUtils;
import com.tormefen.kialife.util.RemoteApi;
import com.simedarby.kialife.R;

public class WelcomeActivity extends BaseActivity {

    private boolean checkPlayServices() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        // Asks Play services to make itself available before checking; a resolvable failure also
        // shows the platform's error dialog, and any failure returns false.
        googleApiAvailability.makeGooglePlayServicesAvailable(this);
        int result = googleApiAvailability.isGooglePlayServicesAvailable(this);

        if (result != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(result)) {
                googleApiAvailability.getErrorDialog(this, result, 0).show();
            }
            return false;
        }
        return true;
    }

    private void registerPushToken() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                if (task.isSuccessful()) {
                    String token = task.getResult().getToken();
                    AppPreferenceStore.savePushToken(context, token);
                }

                // Runs on failure too, so a missing token never blocks start-up.
                loadInitInfo();
            }
        });
    }

    private boolean ensurePushReady() {
        if (!checkPlayServices()) {
            // Without Play services the flow continues only through this dialog's action, and no
            // token is requested.
            AppUtils.showSingleActionDialog(context,
                    context.getString(R.string.remind),
                    context.getString(R.string.device_not_support_push),
                    new Runnable() {

                        @Override
                        public void run() {
                            loadInitInfo();
                        }
                    });
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);

        if (ensurePushReady()) {
            registerPushToken();
        }
    }

    private void openMain() {
        if (!TextUtils.isEmpty(AppPreferenceStore.getLoginAccount(context))) {
            // With a stored login account, the main screen waits until the login call answers; its
            // result is ignored.
            RemoteApi.login(context, null, null, new Callback() {

                @Override
                public void call(Object o) {
                    Intent intent = new Intent(WelcomeActivity.this, MainTabActivity.class);
                    startActivity(intent);
                    // Finishing removes the splash screen from the back stack in both branches.
                    finish();
                }
            });
        } else {
            startActivity(new Intent(WelcomeActivity.this, MainTabActivity.class));
            finish();
        }
    }

    private void loadInitInfo() {
        RemoteApi.initialize(context, new Callback() {
            @Override
            public void call(Object o) {
                Gson gson = new Gson();
                // The response arrives as a JSON string; the same Gson instance turns the response
                // info back into JSON for storage.
                KiaInitResilt initResult = gson.fromJson((String) o, KiaInitResilt.class);

                KiaInitInfo initInfo = initResult.getResponseInfo();
                String initInfoJson = gson.toJson(initInfo);
                AppPreferenceStore.saveInitInfo(context, initInfoJson);

                // openMain runs from this check's callback, so the main screen opens only after
                // the update check answers.
                RemoteApi.checkAppUpdate(context, initInfo, new Callback() {
                    @Override
                    public void call(Object o) {
                        openMain();
                    }
                });

            }
        });
    }

}
