/*
 * Creates the fourth tab's group and immediately empties its inherited views and viewIds lists, so
 * it starts holding no screens.
 */
package com.tormefen.kialife.ActivityGroup;

import android.os.Bundle;
import android.util.Log;

/**
 * The fourth tab's group. Choosing that tab dials the service line and switches back to the
 * previous tab (MainTabActivity), so this group is created but hosts no screen of its own.
 */
public class ActivityGroup4 extends BaseActivityGroup {
    private static final String TAG = ActivityGroup4.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logs each creation of the group.
        Log.e(TAG, "onCreate()");
        views.clear();
        viewIds.clear();
    }
}
