/*
 * Holds app-wide session state: the account and vehicle id, which are cached in fields and written
 * through to AppPreferenceStore, and the init info, parsed from JSON that AppPreferenceStore
 * holds. It also keeps a list of registered BaseActivity instances that can be finished together,
 * and a count of started activities that drives isForeground. The getters read a value from the
 * store when its field is empty, so clearSession, which only blanks the fields, makes the next
 * getter call read the stored value again. MultiDex is installed in attachBaseContext, before
 * onCreate runs.
 */
package com.tormefen.kialife.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tormefen.kialife.Activity.BaseActivity;
import com.tormefen.kialife.entity.KiaInitInfo;
import com.tormefen.kialife.observer.ObserverRegistry;
import com.tormefen.kialife.prefs.AppPreferenceStore;

import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;

public class KiaApplication extends Application {
    /**
     * Filled by registerActivity and emptied by unregisterActivity; finishAllActivities walks it
     * without removing anything.
     */
    private List<BaseActivity> activities;
    private String account;
    private String vehicleId;
    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped, so a value above zero
     * means some activity is started and not yet stopped.
     */
    public int activeCount = 0;

    /**
     * Writes both the field and the store, so getAccount can get the value back from the store
     * after clearSession blanks the field.
     */
    public void setAccount(String account) { this.account = account; AppPreferenceStore.setAccount(this, account); }
    public void setVehicleId(String vehicleId) { this.vehicleId = vehicleId; AppPreferenceStore.setVehicleId(this, vehicleId); }
    /**
     * One registry per application instance, handed out by getHelper.
     */
    ObserverRegistry helper = new ObserverRegistry();

    public ObserverRegistry getHelper() {
        return helper;
    }

    private KiaInitInfo initInfo;
    public String getAccount() {
        // Null and "" both count as empty; because the constructor sets "", the first call always
        // reads the store.
        if (TextUtils.isEmpty(account))
        {
            account = AppPreferenceStore.getAccount(this);
        }
        return account;
    }
    public KiaInitInfo getInitInfo()
    {

        // Parsed only while initInfo is null; if the stored JSON parses to null, the next call
        // tries again.
        if(initInfo== null)
        {
            String kiainitinfo = AppPreferenceStore.getInitInfo(this);
            Gson gson = new Gson();
            initInfo = gson.fromJson(kiainitinfo,KiaInitInfo.class);

        }
        return initInfo;
    }

    public String getVehicleId() {
        if (TextUtils.isEmpty(vehicleId))
        {
            vehicleId = AppPreferenceStore.getVehicleId(this);
        }
        return vehicleId;
    }

    /**
     * Starts account and vehicleId as "" so that the TextUtils.isEmpty checks in the getters send
     * the first read to the store.
     */
    public KiaApplication() {

        this.activities = new LinkedList<>();
        this.account = "";
        this.vehicleId = "";

    }

    public boolean isForeground() { return activeCount > 0; }

    @Override
    public void onCreate() {
        super.onCreate();
        // Counts started activities to detect foreground/background switches
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Logs only on the 0 to 1 transition, which is the first started activity.
                if (activeCount == 0) {
                    Log.v("vergo", "**********切到前台**********");
                }
                activeCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The pre-decrement means that the log fires when the last started activity stops
                // (1 to 0).
                if (--activeCount == 0) {
                    Log.v("vergo", "**********切到后台**********");
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so that classes in secondary dex files can be loaded by
        // the rest of the app.
        androidx.multidex.MultiDex.install(this);
    }

    public void unregisterActivity(BaseActivity activity) {
        activities.remove(activity);
    }

    public void registerActivity(BaseActivity activity) {
        activities.add(activity);
    }

    public void finishAllActivities() {
        // An exception thrown by any finish call ends the loop and is only printed, so the
        // activities after it are left running.
        try {
            for (Activity activity : activities) {
                if (activity != null) {
                    activity.finish();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void clearSession(){

        // Only the in-memory fields are reset; the values in AppPreferenceStore are left as they
        // are.
        this.vehicleId = "";
        this.account = "";

    }
}
