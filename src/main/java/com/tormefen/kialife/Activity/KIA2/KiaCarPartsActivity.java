/*
 * Shows car parts in two swipeable tabs. onCreate sets up the header, creates two empty lists and
 * requests the parts list. The reply is parsed with Gson, and each entry is sorted by its parts
 * type into the components list or the accessories list. Only after that sorting does setupTabs
 * build the two CarPartsFragment pages, a ViewPager and a SlidingTabLayout, so the tabs appear
 * only once a reply has arrived. The two public getters expose the filled lists to any code
 * holding this activity.
 */
package com.tormefen.kialife.Activity.KIA2;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.tormefen.kialife.Activity.BaseActivity;
import com.tormefen.kialife.callback.Callback;
import com.tormefen.kialife.entity.KiaPartsInfo;
import com.tormefen.kialife.entity.KiaPartsResult;
import com.tormefen.kialife.fragment.BaseFragment;
import com.tormefen.kialife.fragment.CarPartsFragment;
import com.tormefen.kialife.util.RemoteApi;
import com.tormefen.kialife.view.SlidingTabLayout;
import com.simedarby.kialife.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class KiaCarPartsActivity extends BaseActivity {

    LinkedList<BaseFragment> tabs;
    private ViewPager viewPager;
    private SlidingTabLayout slidingTabs;

    /**
     * Both entries name the same color resource; the array is passed as is to setTextColor.
     */
    int[] tabTextColors = {R.color.color_kia_7, R.color.color_kia_7};
    /**
     * A single opaque ARGB value that the colorizer below returns for every tab position.
     */
    int[] indicatorColors = {0xFF4A4A4A};

    ArrayList<KiaPartsInfo> componentsList;
    ArrayList<KiaPartsInfo> accessoriesList;

    private void setupTabs() {
        // Called only from the parts reply callback, so the fragments are created after
        // componentsList and accessoriesList have been sorted.
        tabs = createTabs();

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), tabs));

        slidingTabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        slidingTabs.setTextColor(tabTextColors);
        slidingTabs.setCustomTabView(R.layout.carpart_tab, 0);

        // The pager already has its adapter at this point; the tab strip is bound to it
        // afterwards.
        slidingTabs.setViewPager(viewPager);


        slidingTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {
                return indicatorColors[0];
            }

            @Override
            public int getDividerColor(int position) {
                // Alpha byte is zero, so the divider color is fully transparent.
                return 0x00FFFFFF;
            }

        });

        // Every callback is empty, so page changes trigger no extra work in this activity.
        slidingTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
            }

        });
    }

    /**
     * List order fixes tab order: components at position 0, accessories at position 1. The second
     * argument of each newInstance call is a localized string.
     */
    private LinkedList<BaseFragment> createTabs() {
        LinkedList<BaseFragment> tabs = new LinkedList<BaseFragment>();

        tabs.add(CarPartsFragment.newInstance("componentsFragment", getString(R.string.carparts_components)));
        tabs.add(CarPartsFragment.newInstance("accessoriesFragment", getString(R.string.carparts_accessories)));

        return tabs;
    }

    /**
     * Serves the prebuilt fragments by index. A null list is replaced with an empty one, so
     * getCount returns 0 instead of failing.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        LinkedList<BaseFragment> fragments = null;

        public TabPagerAdapter(FragmentManager fm, LinkedList<BaseFragment> fragments) {

            super(fm);
            if(fragments==null)
                this.fragments = new LinkedList<BaseFragment>();
            else
                this.fragments = fragments;
        }

        @Override
        public int getCount() {

            return fragments.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // Each tab's title is that fragment's getSubtitle value.
            return fragments.get(position).getSubtitle();
        }

        @Override
        public BaseFragment getItem(int position) {
            // Returns the same prebuilt instance for a position each time rather than creating a
            // new fragment.
            return fragments.get(position);
        }
    }

    /**
     * Null until onCreate assigns it, and empty until the parts reply has been sorted.
     */
    public ArrayList<KiaPartsInfo> getComponentsList() {
        return componentsList;
    }

    public ArrayList<KiaPartsInfo> getAccessoriesList() {
        return accessoriesList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kia_car_parts);

        ((ImageView)findViewById(R.id.leftAction)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView)findViewById(R.id.titleTxt)).setText(getString(R.string.carparts_title));

        // Created before the request, so both getters return non-null lists even before any reply
        // arrives.
        componentsList = new ArrayList<KiaPartsInfo>();
        accessoriesList = new ArrayList<KiaPartsInfo>();

        RemoteApi.queryPartsList(context, new Callback() {
            @Override
            public void call(Object response) {
                KiaPartsResult result = new Gson().fromJson((String)response, KiaPartsResult.class);
                // Both lists are cleared before sorting, so only the latest reply's entries
                // remain.
                componentsList.clear();
                accessoriesList.clear();

                if (result.getResponseInfo() != null) {
                    List<KiaPartsInfo> list = result.getResponseInfo();
                    // parts type "1" goes to components, "2" to accessories
                    for (int i = 0; i < list.size(); i++) {
                        // Entries whose type is neither "1" nor "2" are dropped. For example,
                        // types 1, 2, 3, 1 give components two entries and accessories one, and
                        // the third entry is skipped.
                        if (list.get(i).getParts_type().equals("1")) {
                            componentsList.add(list.get(i));
                        } else if (list.get(i).getParts_type().equals("2")) {
                            accessoriesList.add(list.get(i));
                        }
                    }
                }

                // Runs even when responseInfo is null, which still yields two tabs over empty
                // lists.
                setupTabs();
            }
        });
    }
}
