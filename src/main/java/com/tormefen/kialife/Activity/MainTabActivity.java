/*
 * Hosts the app's four-tab shell. Each tab runs one ActivityGroup class, and its indicator (icon,
 * title and colour-state text) comes from createTabView. onCreate publishes the activity and its
 * TabHost in static fields that other screens use, for example as a blur source; onDestroy clears
 * them. The fourth tab is not a destination: selecting it returns to the previous tab and calls
 * AppUtils.callServicePhone. onResume handles a "queryMsgBox" extra by opening the notification
 * history, and permission results with request code 99 are passed on to the second tab group when
 * it is the current one.
 */
package com.tormefen.kialife.Activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.tormefen.kialife.ActivityGroup.ActivityGroup1;
import com.tormefen.kialife.ActivityGroup.ActivityGroup2;
import com.tormefen.kialife.ActivityGroup.ActivityGroup3;
import com.tormefen.kialife.ActivityGroup.ActivityGroup4;
import com.tormefen.kialife.application.KiaApplication;
import com.tormefen.kialife.prefs.AppPreferenceStore;
import com.tormefen.kialife.util.AppUtils;
import com.tormefen.kialife.view.BlurringView;
import com.simedarby.kialife.R;

import java.io.Serializable;

public class MainTabActivity extends TabActivity {
    Context context;

    TabWidget tabStrip;
    public static MainTabActivity instance;
    RelativeLayout contentFrame;
    /**
     * Holds the tag of the last selected tab other than "3", so that tab can be restored. It
     * starts on the first tab.
     */
    String currentTabTag = "0";

    /**
     * Static so that other classes can reach it. It is assigned in initTabs and set to null in
     * onDestroy.
     */
    public  static TabHost tabHost;

    private LayoutInflater inflater;
    private String[] tabTitles;
    /**
     * These arrays are indexed by tab position. tabIcons, tabTitles and tabActivities must keep
     * the same length, because createTabView reads the icon and title at the same index.
     */
    private static int[] tabIcons = new int[]{R.drawable.tab_item_01, R.drawable.tab_item_02, R.drawable.tab_item_03, R.drawable.tab_item_04};

    private Class[] tabActivities = new Class[]{ActivityGroup1.class, ActivityGroup2.class,ActivityGroup3.class, ActivityGroup4.class};

    TabWidget tabWidget;
    ImageView tabLogo, tabLogoBg;

    private void initTabs() {
        // The inflater has to be ready before the tab loop below, because createTabView uses it.
        inflater = LayoutInflater.from(context);

        tabWidget = getTabWidget();
        tabWidget.setDividerDrawable(null);

        tabHost = (TabHost)findViewById(android.R.id.tabhost);
        // The titles must be filled in before the tabs are added, because createTabView reads
        // them.
        tabTitles = new String[]{getString(R.string.mainTab1),getString(R.string.mainTab2),getString(R.string.mainTab3),getString(R.string.mainTab4)};

        // A TabHost found with findViewById has to be set up before addTab can be called.
        tabHost.setup();

        int count = tabActivities.length;
        for (int i = 0; i < count; i++)
        {
            // Each tab's tag is its index as a string ("0" to "3"). The change listener compares
            // against these tags.
            Intent intent = new Intent(this,tabActivities[i]);
            tabHost
                    .addTab(tabHost
                            .newTabSpec(String.valueOf(i))
                            .setIndicator(createTabView(i))
                            .setContent(intent));
        }

        tabStrip = tabHost.getTabWidget();

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Example: the user is on tab "1" and taps "3". setCurrentTabByTag("1") fires this
                // listener again with "1", which gets stored. Then the service phone call starts,
                // and the fourth tab never stays selected.
                if (tabId.equals("3")) {
                    tabHost.setCurrentTabByTag(currentTabTag);
                    AppUtils.callServicePhone(context);
                } else {
                    currentTabTag = tabId;
                    return;
                }
            }
        });

        tabLogo = (ImageView) findViewById(R.id.tablogo);
        tabLogoBg = (ImageView) findViewById(R.id.tablogobg);
        // Posted to run after layout, because the heights read below are only measured once layout
        // has happened.
        tabStrip.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabLogo
                        .getLayoutParams();
                int logoHeight = tabLogo.getHeight();
                int stripHeight = tabStrip.getHeight();
                // The bottom margin is the strip height minus 9/25 of the logo height, so 36% of
                // the logo overlaps the strip. Example: a strip of 120 and a logo of 100 give
                // 100*9/25 = 36 in integer arithmetic, so the margin is 84.
                params.setMargins(0, 0, 10,
                        stripHeight - (logoHeight * 9 / 25));

                tabLogo.setLayoutParams(params);
                RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) tabLogoBg
                        .getLayoutParams();

                stripHeight = tabStrip.getHeight();
                // The logo background's bottom margin equals the strip height, so it sits directly
                // on top of the strip.
                bgParams.setMargins(0, 0, 0, stripHeight);

                tabLogoBg.setLayoutParams(bgParams);
            }
        });

        contentFrame = (RelativeLayout) findViewById(R.id.content_frame);
    }

    public void applyBlur(BlurringView blurringView) {
        // Uses the tab content frame as the view to blur. contentFrame is only assigned at the end
        // of initTabs.
        blurringView.setBlurredView(contentFrame);
    }

    public void hideKeyboard(){
        try {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            // getCurrentFocus returns null when no view has focus. The resulting
            // NullPointerException is caught and ignored, so nothing happens.
            imm.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);

        context = MainTabActivity.this;
        instance = MainTabActivity.this;

        initTabs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.e("MainTabActivity:: ", "onDestroy");
        tabHost = null;
        instance = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 99 is handled here; any other code gets just the base handling.
        if (requestCode != 99) {
            return;
        }

        // The result is forwarded only when the local activity manager's current child is
        // ActivityGroup2.
        if (getLocalActivityManager().getCurrentActivity() instanceof ActivityGroup2) {
            ActivityGroup2 activity = (ActivityGroup2)getLocalActivityManager().getCurrentActivity();
            activity.forwardPermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        hideKeyboard();

        Bundle extras = getIntent().getExtras();
        if (extras != null && !extras.isEmpty()) {

            Serializable queryMsgBox = extras.getSerializable("queryMsgBox");
            if (queryMsgBox != null) {
                // When a notification leads here, badges are cleared and the history screen is
                // opened. Observers are then notified with code 20, which MenuActivity.call uses
                // to refresh its list.
                AppPreferenceStore.clearBadges(context);

                Intent newIntent = new Intent(context, KiaNotifyHistoryActivity.class);
                context.startActivity(newIntent);

                ((KiaApplication)getApplicationContext()).getHelper().notifyObservers(20, null);
            }

            // The extras are replaced with an empty bundle so that later resumes of the same
            // intent do not open the history again.
            getIntent().replaceExtras(new Bundle());
        }
    }

    public void openMenu() {
        Intent newIntent = new Intent(context, MenuActivity.class);
        context.startActivity(newIntent);
    }

    private View createTabView(final int id)
    {
        View view = inflater.inflate(R.layout.main_tab_item_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(tabIcons[id]);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(tabTitles[id]);

        // The array has five identical entries. Only indexes 0 to 3 are ever used.
        int[] colorResId = {R.drawable.main_tab_color,R.drawable.main_tab_color,R.drawable.main_tab_color,R.drawable.main_tab_color, R.drawable.main_tab_color};
        XmlResourceParser xpp = getResources().getXml(colorResId[id]);
        try
        {
            // If parsing the colour list fails, the exception is ignored and the text keeps its
            // default colour. The parser is still closed in finally.
            ColorStateList csl = ColorStateList.createFromXml(getResources(), xpp);
            textView.setTextColor(csl);
        }
        catch (Exception e) {}
        finally {
            xpp.close();
        }

        return view;
    }
}
