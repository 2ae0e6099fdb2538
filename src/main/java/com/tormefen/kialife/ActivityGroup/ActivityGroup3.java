/*
 * Tab host whose single root view is an embedded KiaWebActivity opened on the test-drive URL from
 * the application's init info. Navigation and the exit prompt come from BaseActivityGroup, so back
 * on this root view asks before closing.
 */
package com.tormefen.kialife.ActivityGroup;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tormefen.kialife.Activity.KiaWeb.KiaWebActivity;

public class ActivityGroup3 extends BaseActivityGroup {
    private static final String TAG = ActivityGroup3.class.getSimpleName();
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e(TAG, "onCreate()");
        // Clearing the lists makes the web view the only entry, at index 0.
        views.clear();
        viewIds.clear();

        Intent i = new Intent(this, KiaWebActivity.class);
        // This relies on app having been set by super.onCreate above.
        i.putExtra("WEBURL", app.getInitInfo().getUrl_info().getTestdrive());
        i.putExtra("WEBURLFROM", "ActivityGroup");
        pushView(getLocalActivityManager().startActivity(KiaWebActivity.class.getSimpleName(), i).getDecorView(), KiaWebActivity.class.getSimpleName());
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
