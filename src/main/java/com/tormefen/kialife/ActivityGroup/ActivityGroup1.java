package com.tormefen.kialife.ActivityGroup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tormefen.kialife.Activity.KiaOwnerServiceActivity;
import com.tormefen.kialife.Activity.kiaCustomerActivity;
import com.tormefen.kialife.prefs.AppPreferenceStore;

/**
 * Tab host whose root screen depends on the saved account. With one it is
 * KiaOwnerServiceActivity; when it is empty or null it is kiaCustomerActivity.
 */
public class ActivityGroup1 extends BaseActivityGroup {
    private static final String TAG = ActivityGroup1.class.getSimpleName();

    /**
     * Set in onCreate and set to null in onDestroy, so callers must check for null.
     */
    public static ActivityGroup1 instance;

    // Clears the view stack and shows the root screen again
    public void reloadRootView() {
        // Every entry is destroyed before both lists are cleared, so the root is built anew.
        for (String viewId : viewIds) {
            getLocalActivityManager().destroyActivity(viewId, true);
        }
        views.clear();
        viewIds.clear();
        // The stored account is read again here, so a change since onCreate switches which
        // root screen is shown.
        if(!TextUtils.isEmpty(AppPreferenceStore.getAccount(this))) {
            pushView(getLocalActivityManager().startActivity(KiaOwnerServiceActivity.class.getSimpleName(),
                    new Intent(this, KiaOwnerServiceActivity.class)).getDecorView(), KiaOwnerServiceActivity.class.getSimpleName());
        }
        else {
            pushView(getLocalActivityManager().startActivity(kiaCustomerActivity.class.getSimpleName(),
                    new Intent(this, kiaCustomerActivity.class)).getDecorView(), kiaCustomerActivity.class.getSimpleName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 returning result 2 rebuilds the root. Every other result is ignored.
        if(requestCode == 1 && resultCode == 2) {
            reloadRootView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e(TAG, "onCreate()");
        instance = this;
        views.clear();
        viewIds.clear();

        if(!TextUtils.isEmpty(AppPreferenceStore.getAccount(this))) {
            pushView(getLocalActivityManager().startActivity(KiaOwnerServiceActivity.class.getSimpleName(),
                    new Intent(this, KiaOwnerServiceActivity.class)).getDecorView(), KiaOwnerServiceActivity.class.getSimpleName());
        }
        else {
            pushView(getLocalActivityManager().startActivity(kiaCustomerActivity.class.getSimpleName(),
                    new Intent(this, kiaCustomerActivity.class)).getDecorView(), kiaCustomerActivity.class.getSimpleName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
        Runtime.getRuntime().gc();
        instance = null;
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
