/*
 * Shows a list of brand entries fetched from the server. onCreate inflates the layout and calls
 * initViews. initViews wires the title, the back button and a ListView to a BrandAdapter built
 * over the shared brands list, then starts loadBrands. The reply callback parses the JSON string,
 * refills that same list in place, toggles an empty-state label and asks the adapter to redraw.
 */
package com.tormefen.kialife.Activity.KIA2;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tormefen.kialife.Activity.BaseActivity;
import com.tormefen.kialife.adapter.BrandAdapter;
import com.tormefen.kialife.callback.Callback;
import com.tormefen.kialife.entity.KiaBrandInfo;
import com.tormefen.kialife.entity.KiaBrandResult;
import com.tormefen.kialife.util.RemoteApi;
import com.simedarby.kialife.R;

import java.util.ArrayList;
import java.util.List;

public class KiaBrandActivity extends BaseActivity {
    TextView emptyText;
    ListView listView;
    BrandAdapter adapter;
    /**
     * Handed to BrandAdapter once at creation and afterwards only cleared and refilled, never
     * reassigned.
     */
    List<KiaBrandInfo> brands = new ArrayList<>();

    private void initViews() {

        ((TextView)findViewById(R.id.titleTxt)).setText(getString(R.string.brand_title));

        emptyText = (TextView)findViewById(R.id.emptyTxt);

        ((ImageView)findViewById(R.id.leftAction)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KiaBrandActivity.this.finish();
            }
        });

        listView = (ListView)findViewById(R.id.listView);
        adapter = new BrandAdapter(context, brands);
        listView.setAdapter(adapter);

        // Runs last, so the adapter and emptyText are already assigned before the reply callback
        // touches them.
        loadBrands();
    }

    private void loadBrands() {

        RemoteApi.queryActivityList(context, new Callback() {
            @Override
            public void call(Object requestResult) {
                KiaBrandResult result = new Gson().fromJson((String)requestResult, KiaBrandResult.class);
                // Cleared before the check, so a reply whose info is null or empty leaves an empty
                // list with the empty label shown.
                brands.clear();
                if (result.getResponseInfo() != null && result.getResponseInfo().size() > 0) {
                    emptyText.setVisibility(View.GONE);
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                }
                if (result.getResponseInfo() != null) {
                    brands.addAll(result.getResponseInfo());
                }
                // Called on every reply, including empty ones, so stale rows from an earlier load
                // disappear.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kia_brand);

        initViews();
    }
}
