/*
 * Shows a two-column grid of car parts, taken from the hosting KiaCarPartsActivity. The first
 * argument chooses the components list or the accessories list, and the second becomes the
 * subtitle. The inner adapter reads the fragment's parts field directly. Each card shows a
 * four-line LimitedTextView description, text formatted by CarPartsTextHelper, and an image loaded
 * by Glide. Tapping a part opens KiaWebActivity, but only when the part has a URL. The inflated
 * view is cached, so the list is set up once per fragment instance.
 */
package com.tormefen.kialife.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormefen.kialife.Activity.KIA2.KiaCarPartsActivity;
import com.tormefen.kialife.Activity.KiaWeb.KiaWebActivity;
import com.tormefen.kialife.entity.KiaPartsInfo;
import com.tormefen.kialife.ui.SpacingItemDecoration;
import com.tormefen.kialife.util.CarPartsTextHelper;
import com.tormefen.kialife.util.ScreenUtils;
import com.tormefen.kialife.view.LimitedTextView;
import com.simedarby.kialife.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class CarPartsFragment extends BaseFragment {
    /**
     * Holds the category name, which must be "componentsFragment" or "accessoriesFragment".
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * Holds the subtitle text.
     */
    private static final String ARG_PARAM2 = "param2";

    private String category;
    private String subtitleArg;

    View rootView;
    RecyclerView partsList;
    PartsAdapter adapter;
    /**
     * Set to the list returned by the activity getter; the adapter reads it for the count and for
     * each bind.
     */
    ArrayList<KiaPartsInfo> parts;
    TextView emptyView;

    public CarPartsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CarPartsFragment.
     */
    public static CarPartsFragment newInstance(String param1, String param2) {
        CarPartsFragment fragment = new CarPartsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        // Set right away so the subtitle is available before onCreate runs; onCreate then sets it
        // again from the arguments, which also covers re-creation through the empty constructor.
        fragment.setSubtitle(param2);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = getArguments().getString(ARG_PARAM1);
            subtitleArg = getArguments().getString(ARG_PARAM2);
        }
        // Assigned even when there are no arguments; in that case subtitleArg is still null, so
        // the subtitle becomes null.
        this.subtitle = subtitleArg;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }
    private View createView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        // Returns the view built on an earlier call unchanged, so the list, adapter and decoration
        // are not created again.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_car_parts, container, false);
        emptyView = rootView.findViewById(R.id.emptyTxt);
        partsList = rootView.findViewById(R.id.mListorderData);

        // The host must be a KiaCarPartsActivity for these casts, and parts is assigned only when
        // the category matches one of these two names.
        if(category.equals("componentsFragment")){
            parts = ((KiaCarPartsActivity)getActivity()).getComponentsList();
        } else if(category.equals("accessoriesFragment")){
            parts = ((KiaCarPartsActivity)getActivity()).getAccessoriesList();
        }

        // Decided once, when the view is created; later changes to the list do not update this
        // visibility.
        if(parts.size() > 0){
            emptyView.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.VISIBLE);
        }

        adapter = new PartsAdapter(getActivity());
        partsList.addItemDecoration(new SpacingItemDecoration(2, 5, 10));
        partsList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        partsList.setAdapter(adapter);

        // Makes the adapter bind whatever the parts list holds at this point.
        adapter.notifyDataSetChanged();

        return rootView;
    }

    /**
     * Works on the outer parts field rather than on a copy, so its count and bindings follow
     * whatever that field refers to.
     */
    private class PartsAdapter extends RecyclerView.Adapter<PartsAdapter.PartViewHolder> {
        Context context;

        public PartsAdapter(Context context) { this.context = context; }

        @Override
        public void onBindViewHolder(final PartViewHolder holder, int position) {
            final KiaPartsInfo info = parts.get(position);
            String title = info.getParts_name();
            String description = info.getParts_description();
            String price = info.getPrice();
            String taxType = info.getTax_type();
            String partsType = info.getParts_type();
            String type = info.getType();
            String imgName = info.getMain_img();
            holder.titleText.setText(title);
            // Holders are recycled, so the description view from the previous bind is removed;
            // otherwise each bind would add another one.
            holder.messageLayout.removeAllViews();

            // A fresh description view is built on every bind, with its line limit turned on and
            // set to four lines.
            final LimitedTextView messageText = new LimitedTextView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            messageText.setLayoutParams(params);
            messageText.setIslimitNumber(true);
            messageText.setLines(4);
            messageText.setTextSize(16F);
            messageText.setTextColor(ContextCompat.getColor(context, R.color.color_kia_25));
            messageText.setText(description, TextView.BufferType.NORMAL);
            holder.messageLayout.addView(messageText);

            // Price, tax type and parts type are formatted by CarPartsTextHelper.
            CarPartsTextHelper.setPriceText(holder.priceText, price);
            CarPartsTextHelper.setTaxTypeText(context, holder.taxTypeText, taxType);
            CarPartsTextHelper.setPartsTypeText(context, holder.typeText, partsType, type);

            // The placeholder is shown until the image at imgName has loaded.
            Glide.with(context).load(imgName)
                    .placeholder(R.mipmap.img_information_loading)
                    .into(holder.image);

            // The listener is set or cleared on every bind, so a recycled card never keeps the
            // click action of an earlier item that had a URL.
            if(!TextUtils.isEmpty(info.getUrl())) {
                holder.partLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, KiaWebActivity.class);
                        // KiaWebActivity receives the page under "WEBURL" and the title under
                        // "WEBURLTITLE".
                        intent.putExtra("WEBURL", info.getUrl());
                        intent.putExtra("WEBURLTITLE", context.getString(R.string.carparts_title));
                        context.startActivity(intent);
                    }
                });
            }else{
                holder.partLayout.setOnClickListener(null);
            }
        }

        @Override
        public PartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.car_parts_item, parent, false);
            PartViewHolder holder = new PartViewHolder(view);
            // 获得图片的实际高度
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
            // The height is set once, when the holder is created, not on each bind; the cast
            // requires the image to sit in a LinearLayout.
            int imgHeight = ScreenUtils.getImageHeight(context);
            params.height = imgHeight;
            holder.image.setLayoutParams(params);

            return holder;
        }

        @Override
        public int getItemCount() {
            // Reads the current size of the outer list on every call.
            return parts.size();
        }

        /**
         * Looks up the card's child views once so that binds do not repeat findViewById.
         */
        class PartViewHolder extends RecyclerView.ViewHolder {
            LinearLayout partLayout;
            ImageView image;
            TextView titleText;
            TextView priceText;
            TextView taxTypeText;
            TextView typeText;
            LinearLayout messageLayout;

            public PartViewHolder(View view) {
                super(view);
                partLayout = view.findViewById(R.id.partLin);
                image = view.findViewById(R.id.imageView);
                titleText = view.findViewById(R.id.titleTxt);
                priceText= view.findViewById(R.id.priceTxt);
                taxTypeText = view.findViewById(R.id.taxTypeTxt);
                typeText = view.findViewById(R.id.typeTxt);
                messageLayout = view.findViewById(R.id.msgLin);
            }
        }
    }
}
