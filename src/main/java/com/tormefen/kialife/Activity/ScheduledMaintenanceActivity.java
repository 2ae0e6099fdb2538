/*
 * Shows two pages, warranty progress and maintenance service, in a NonScrowViewPager with
 * SlidingTabLayout headers. createFragments builds one fragment per entry in tabTitleIds. The
 * adapter serves fragments by position and takes page titles from the same array, so the array and
 * the fragment list have to stay aligned.
 */
package com.tormefen.kialife.Activity;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tormefen.kialife.fragment.BaseFragment;
import com.tormefen.kialife.fragment.MaintenanceServiceFragment;
import com.tormefen.kialife.fragment.WarrantyProgressFragment;
import com.tormefen.kialife.view.NonScrowViewPager;
import com.tormefen.kialife.view.SlidingTabLayout;
import com.simedarby.kialife.R;

import java.util.LinkedList;

public class ScheduledMaintenanceActivity extends BaseActivity {

    NonScrowViewPager viewPager;
    SlidingTabLayout slidingTabs;

    LinkedList<BaseFragment> fragments;

    /**
     * One text colour per tab; both tabs use the same colour.
     */
    int[] tabTextColors = new int[]{
            R.color.color_kia_1,
            R.color.color_kia_1
    };

    /**
     * There is a single entry, and the colorizer returns it for every tab position.
     */
    int[] tabIndicatorColors = new int[] { 0xFF6A57BC };

    int[] tabTitleIds = new int[] {
            R.string.warranty_progress,
            R.string.mainTab4};

    private LinkedList<BaseFragment> createFragments() {
        LinkedList<BaseFragment> items = new LinkedList<BaseFragment>();

        // Fragments are chosen by index. A title id added beyond index 1 gets no fragment, and
        // because the page count comes from the list size, that extra page is not shown.
        for (int i = 0; i < tabTitleIds.length; i++) {
            if (i == 0) {
                items.add(WarrantyProgressFragment.newInstance(getString(tabTitleIds[i]), ""));
            } else if (i == 1) {
                items.add(MaintenanceServiceFragment.newInstance(getString(tabTitleIds[i]), ""));
            }
        }
        return items;
    }

    private void initPager() {
        viewPager = (NonScrowViewPager) findViewById(R.id.viewpager);

        fragments = createFragments();

        MaintenancePagerAdapter adapter = new MaintenancePagerAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(adapter);
        slidingTabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        slidingTabs.setCustomTabView(R.layout.custom_tab, R.id.tabTxt);

        slidingTabs.setTextColor(tabTextColors);

        slidingTabs.setViewPager(viewPager);

        slidingTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            @Override
            public int getIndicatorColor(int arg0) {
                return tabIndicatorColors[0];
            }

            @Override
            public int getDividerColor(int arg0) {
                // An alpha of 0 makes the tab dividers fully transparent.
                return 0x00FFFFFF;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheduled_maintenance);

        initPager();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // This only logs. The base implementation is not called, so this class saves nothing into
        // outState.
        Log.e("WorkListActivity", "onSaveInstanceState");
    }

    // ViewPager Adapter
    class MaintenancePagerAdapter extends FragmentPagerAdapter {

        /**
         * A null list is replaced with an empty one, so getCount returns 0 instead of failing.
         */
        LinkedList<BaseFragment> items = null;

        public MaintenancePagerAdapter(
                FragmentManager fm,
                LinkedList<BaseFragment> items) {
            super(fm);
            if (items == null) {
                this.items = new LinkedList<BaseFragment>();
            } else {
                this.items = items;
            }

        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from tabTitleIds by position, not from the fragments themselves.
            return getString(tabTitleIds[position]);
        }

        @Override
        public BaseFragment getItem(int position) {
            return items.get(position);
        }

    }
}
