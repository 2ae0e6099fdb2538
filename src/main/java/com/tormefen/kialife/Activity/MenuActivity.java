/*
 * A menu screen that lists MenuAdapter items, shows the app version underneath and closes from the
 * left header button. call is the observer hook: notification tag 20, which MainTabActivity sends
 * after clearing badges, redraws the list on the UI thread.
 */
package com.tormefen.kialife.Activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormefen.kialife.adapter.MenuAdapter;
import com.simedarby.kialife.R;

public class MenuActivity extends BaseActivity {
    ListView listView;
    MenuAdapter adapter;

    private void initViews() {
        ImageView leftSlider = (ImageView) findViewById(R.id.leftAction);
        leftSlider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.listView);
        adapter = new MenuAdapter(context, kiaApplication);
        listView.setAdapter(adapter);

        TextView versionTxt = (TextView) findViewById(R.id.versionTxt);
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    getPackageName(), 0);
            // The version label is the string resource followed by versionName. If the app's own
            // package cannot be found, the text stays as it was.
            versionTxt.setText(context.getString(R.string.versionName) + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        initViews();
    }

    @Override
    public void call(final Object tag, Object obj) {
        // call may arrive off the main thread, so the adapter is refreshed through runOnUiThread
        // on the context cast to Activity.
        final Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The tag must be an Integer, and only 20 triggers a refresh. Any other integer is
                // ignored.
                if (((Integer) tag).intValue() == 20) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

}
