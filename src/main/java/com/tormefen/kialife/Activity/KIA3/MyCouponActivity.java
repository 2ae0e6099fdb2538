/*
 * Builds three CouponFragment pages, one per coupon status, into a ViewPager driven by
 * SlidingTabLayout, with the car read from the intent and offered through getCarPool. The tabs
 * list is the only source of pages: the pager adapter reads counts, titles and fragments from it.
 * onActivityResult walks the same list to find the page whose status equals the returned request
 * code. Each returned range is turned into dash dates before it reaches that page.
 */
package com.tormefen.kialife.Activity.KIA3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tormefen.kialife.Activity.BaseActivity;
import com.tormefen.kialife.entity.QueryCarPool;
import com.tormefen.kialife.fragment.CouponFragment;
import com.tormefen.kialife.util.DateUtils;
import com.tormefen.kialife.view.SlidingTabLayout;
import com.simedarby.kialife.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupons of the car in "currectCarPool", in three tabs: unused ("1"), used ("2") and expired
 * ("3"). A tab's period filter is started with its status as the request code, so the picked range
 * goes back to the tab of that status.
 */
public class MyCouponActivity extends BaseActivity {

    QueryCarPool carPool;
    /**
     * Kept in status order unused, used, expired; a page's position in the pager is its index
     * here.
     */
    List<CouponFragment> tabs = new ArrayList<CouponFragment>();

    /**
     * One colour resource per tab, all the same.
     */
    int[] tabTextColors = {R.color.color_kia_7, R.color.color_kia_7, R.color.color_kia_7};

    public QueryCarPool getCarPool() {
        return carPool;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);

        carPool = (QueryCarPool) getIntent().getSerializableExtra("currectCarPool");

        ((ImageView) findViewById(R.id.leftAction)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.titleTxt)).setText(getString(R.string.coupon_title));

        tabs.add(CouponFragment.newInstance("1", getString(R.string.coupon_unused)));
        tabs.add(CouponFragment.newInstance("2", getString(R.string.coupon_used)));
        tabs.add(CouponFragment.newInstance("3", getString(R.string.coupon_expired)));

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit equal to the tab count, 3, keeps every page alive while swiping, so none is torn
        // down and rebuilt when another tab is shown.
        viewPager.setOffscreenPageLimit(tabs.size());
        viewPager.setAdapter(new CouponPagerAdapter(getSupportFragmentManager()));

        SlidingTabLayout slidingTabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        slidingTabs.setCustomTabView(R.layout.custom_tab, R.id.tabTxt);
        slidingTabs.setTextColor(tabTextColors);
        slidingTabs.setViewPager(viewPager);
        slidingTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // The same opaque grey indicator for every position.
                return 0xFF4A4A4A;
            }

            @Override
            public int getDividerColor(int position) {
                // Alpha byte 00, so dividers are fully transparent at every position.
                return 0x00FFFFFF;
            }
        });
    }

    /**
     * Keeps no fragment state, as ScheduledMaintenanceActivity does: after a rotation the pager
     * shows the tabs that onCreate builds, so a picked range still reaches the shown tab.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a missing reply intent changes no tab.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // "yyyy/MM/dd~yyyy/MM/dd" from the period picker, sent on as dash dates.
        String[] range = data.getStringExtra("selectRangeStr").split("~");
        for (CouponFragment tab : tabs) {
            // Status strings are compared with the request code as text: code 3 becomes "3" and
            // only the expired tab gets the range; a code that matches no status changes nothing.
            if (tab.getStatus().equals(String.valueOf(requestCode))) {
                // The tab's own subtitle is passed back unchanged.
                tab.setDateRange(DateUtils.toDashDate(range[0]), DateUtils.toDashDate(range[1]), tab.getSubtitle());
            }
        }
    }

    /**
     * Reads everything from tabs, so adding a status there adds a page and its title without
     * changing the adapter.
     */
    class CouponPagerAdapter extends FragmentPagerAdapter {

        CouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).getSubtitle();
        }

        @Override
        public CouponFragment getItem(int position) {
            return tabs.get(position);
        }
    }
}
