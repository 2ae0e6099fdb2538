/*
 * Tab host whose only root view is an embedded KiaWebServerActivity loaded with the help URL from
 * the application's init info. forwardPermissionResult relays results for request code 99 to that
 * embedded activity when it is the current one, since the embedded screen is not the top-level
 * activity itself.
 */
package com.tormefen.kialife.ActivityGroup;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tormefen.kialife.Activity.KiaWeb.KiaWebServerActivity;

public class ActivityGroup2 extends BaseActivityGroup {
    private static final String TAG = ActivityGroup2.class.getSimpleName();

    public void forwardPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // The instanceof test guards the cast below and is also false when there is no current
        // activity; any other request code is dropped.
        if (requestCode == 99 && getLocalActivityManager().getCurrentActivity() instanceof KiaWebServerActivity) {
            KiaWebServerActivity activity = (KiaWebServerActivity) getLocalActivityManager().getCurrentActivity();
            Log.e("KiaWebServerActivity", "KiaWebServerActivity");
            activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e(TAG, "onCreate()");
        // Emptying both lists makes the web view the single root entry, so back on it shows the
        // exit dialog from BaseActivityGroup.
        views.clear();
        viewIds.clear();

        Intent i = new Intent(this, KiaWebServerActivity.class);
        // app is assigned in super.onCreate, so this lookup must come after that call.
        i.putExtra("WEBURL", app.getInitInfo().getUrl_info().getHelp());
        i.putExtra("WEBURLFROM", "ActivityGroup");
        i.putExtra("OpenGPS", "OpenGPS");
        // The class's simple name is the id stored in viewIds, and popView uses that same id to
        // destroy the activity.
        pushView(getLocalActivityManager().startActivity(KiaWebServerActivity.class.getSimpleName(), i).getDecorView(), KiaWebServerActivity.class.getSimpleName());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
        Runtime.getRuntime().gc();
        Log.e(TAG, "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop");
    }
}
