/*
 * Lists the coupons for one status tab inside MyCouponActivity. The first argument, "1", "2" or
 * anything else, picks the use-status code O, U or P, whether the date search bar is shown, and
 * the empty-list text. loadCoupons sends the plate number from the activity, the use status and
 * the date range to RemoteApi.queryCouponList. Its callback parses the JSON reply with Gson, turns
 * each CouponResInfo into a CouponInfo according to the status, and refills the coupons list shown
 * by CouponAdapter. The view must be created before loadCoupons or setDateRange is called, because
 * both use views and the adapter set up in createView.
 */
package com.tormefen.kialife.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormefen.kialife.Activity.KIA3.MyCouponActivity;
import com.tormefen.kialife.Activity.KiaPeriodLimitActivity;
import com.tormefen.kialife.adapter.CouponAdapter;
import com.tormefen.kialife.callback.Callback;
import com.tormefen.kialife.entity.CouponInfo;
import com.tormefen.kialife.entity.CouponReqInfo;
import com.tormefen.kialife.entity.CouponResInfo;
import com.tormefen.kialife.entity.CouponResResult;
import com.tormefen.kialife.entity.CouponSubDetail;
import com.tormefen.kialife.util.RemoteApi;
import com.simedarby.kialife.R;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CouponFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CouponFragment extends BaseFragment {
    /**
     * Holds the status string, which is also parsed as an integer to serve as the request code of
     * the date picker.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * Holds the subtitle text.
     */
    private static final String ARG_PARAM2 = "param2";

    private String status;
    private String subtitleArg;
    View rootView;
    public ExpandableListView expandableList;
    CouponAdapter adapter;
    RelativeLayout searchLayout;
    TextView dateText;
    /**
     * Set in createView from the status, then sent as use_status and checked in the callback to
     * decide how each coupon is built.
     */
    String useStatus;
    /**
     * Start and end dates stay null until setDateRange is called, so the first load sends no date
     * range.
     */
    String startDate;
    String endDate;
    TextView emptyView;
    /**
     * Passed to CouponAdapter once and afterwards cleared and refilled in place, never replaced.
     */
    ArrayList<CouponInfo> coupons = new ArrayList<>();

    public ExpandableListView getExpandableList() {
        return expandableList;
    }

    public String getStatus() {
        return this.status;
    }

    public void loadCoupons() {
        CouponReqInfo reqInfo = new CouponReqInfo();
        // The host must be a MyCouponActivity, because the plate number comes from its car pool.
        reqInfo.setPlate_no(((MyCouponActivity) getActivity()).getCarPool().getPlate_no());
        reqInfo.setUse_status(this.useStatus);
        reqInfo.setStart_date(this.startDate);
        reqInfo.setEnd_date(this.endDate);

        RemoteApi.queryCouponList(getActivity(), reqInfo, new Callback() {
            @Override
            public void call(Object o) {
                // The callback receives the raw response as a String and parses it with Gson.
                String result = (String) o;
                GsonBuilder gson = new GsonBuilder();
                CouponResResult couponResResult = gson.create().fromJson(result, CouponResResult.class);
                List<CouponResInfo> list = couponResResult.getResponseInfo();
                // The list is cleared before it is refilled, so a reload replaces the old items
                // instead of appending to them.
                coupons.clear();
                if (list.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                }else{
                    emptyView.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < list.size(); i++) {
                    CouponResInfo info = list.get(i);
                    CouponInfo cInfo = new CouponInfo();
                    cInfo.setTitle(info.getCoupon_name());
                    cInfo.setEnd_date(info.getEnd_date());
                    // A used coupon ("U") shows its coupon number and use date, plus one detail
                    // with the dealer name, order number and end date.
                    if (reqInfo.getUse_status().equals("U")) {
                        cInfo.setNo(info.getCoupon_no());
                        cInfo.setUse_date(info.getUse_date());
                        CouponSubDetail detail = new CouponSubDetail();
                        detail.setStronghold(info.getChange_dealer_name());
                        detail.setSubNo(info.getOrder_no());
                        detail.setEffective_date(info.getEnd_date());
                        cInfo.getDetails().add(detail);
                    } else if (reqInfo.getUse_status().equals("O")) {
                        cInfo.setNo(info.getCoupon_type_id());
                        CouponSubDetail detail = new CouponSubDetail();
                        if (!TextUtils.isEmpty(info.getRemark())) {
                            detail.setMsg(info.getRemark());
                        }
                        cInfo.getDetails().add(detail);
                    } else {
                        // Expired coupons ("P") show only the type id and get no details.
                        cInfo.setNo(info.getCoupon_type_id());
                    }
                    String coin;
                    // Rule "A" shows an amount. With content 50 and record count 3, an unused
                    // coupon shows "$50x3" and a used one shows "$50". Any other rule shows the
                    // count followed by the coupon_sheet string, for example 3 followed by that
                    // text.
                    if (info.getDiscount_rule().equals("A")) {
                        coin = "$" + info.getDiscount_content();
                        if (!reqInfo.getUse_status().equals("U"))
                            coin += "x" + info.getRecord_count();
                    } else {
                        coin = info.getRecord_count() + getString(R.string.coupon_sheet);
                    }
                    cInfo.setCoin(coin);
                    coupons.add(cInfo);
                }
                // Refreshed once, after every item has been added.
                adapter.notifyDataSetChanged();

            }
        });
    }

    public CouponFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CouponFragment.
     */
    public static CouponFragment newInstance(String param1, String param2) {
        CouponFragment fragment = new CouponFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        fragment.setSubtitle(param2);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            status = getArguments().getString(ARG_PARAM1);
            subtitleArg = getArguments().getString(ARG_PARAM2);
        }
        this.subtitle = subtitleArg;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return createView(inflater, container, savedInstanceState);
    }

    private View createView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        if (rootView != null) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_coupon, container, false);
        emptyView = rootView.findViewById(R.id.emptyTxt);
        searchLayout = rootView.findViewById(R.id.searchRel);
        dateText = rootView.findViewById(R.id.dateTxt);
        expandableList = rootView.findViewById(R.id.expandableListView);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent periodIntent = new Intent(getActivity(), KiaPeriodLimitActivity.class);
                // Started on the activity, not on the fragment, so the result arrives in the
                // activity's onActivityResult with the status as request code; for example, "2"
                // gives request code 2. Status must therefore be numeric.
                getActivity().startActivityForResult(periodIntent, Integer.parseInt(status));
            }
        });

        // "1" maps to O with the search bar hidden, "2" maps to U, and any other value maps to P;
        // both U and P show the search bar.
        if (status.equals("1")) {
            searchLayout.setVisibility(View.GONE);
            useStatus = "O";
            emptyView.setText(getString(R.string.coupon_unused_empty));
        } else if (status.equals("2")) {
            searchLayout.setVisibility(View.VISIBLE);
            useStatus = "U";
            emptyView.setText(getString(R.string.coupon_used_empty));
        } else {
            searchLayout.setVisibility(View.VISIBLE);
            useStatus = "P";
            emptyView.setText(getString(R.string.coupon_expired_empty));
        }


        // The adapter also gets this fragment and the status string.
        adapter = new CouponAdapter(getActivity(), coupons, this, status);
        expandableList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Groups never collapse on click
        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // The first load runs here; because the view is cached, it runs only once per fragment
        // instance.
        loadCoupons();

        return rootView;

    }

    /**
     * Must be called after createView, because it writes to dateText. It shows the range as
     * start~end and then reloads with the new dates.
     */
    public void setDateRange(String startDate, String endDate, String subtitle) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.dateText.setText(startDate + "~" + endDate);
        loadCoupons();
    }
}
