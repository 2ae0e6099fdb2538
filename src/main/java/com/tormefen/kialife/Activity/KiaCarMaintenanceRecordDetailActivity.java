/*
 * Shows one maintenance record from data passed in the intent and makes no request of its own. The
 * plate becomes the title, and the stored reply JSON is parsed here and handed to
 * RecordDetailAdapter.
 */
package com.tormefen.kialife.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tormefen.kialife.adapter.RecordDetailAdapter;
import com.tormefen.kialife.entity.QueryServiceDetail;
import com.simedarby.kialife.R;

import java.util.List;

/**
 * One maintenance record of the car "PlateNo". "CurrectCarRecordDetail" holds the detail reply,
 * whose rows (summary, order, invoices, content sections) RecordDetailAdapter shows.
 */
public class KiaCarMaintenanceRecordDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kia_car_maintenance_record_detail);

        ((ImageView) findViewById(R.id.leftAction)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.titleTxt)).setText(getIntent().getStringExtra("PlateNo"));

        Gson gson = new Gson();
        // The extra holds the whole reply object; only its responseInfo member is read.
        JsonObject reply = gson.fromJson(getIntent().getStringExtra("CurrectCarRecordDetail"), JsonObject.class);
        // The TypeToken keeps the element type, which a plain List class would lose to erasure, so
        // Gson builds QueryServiceDetail objects rather than generic maps.
        List<QueryServiceDetail> details = gson.fromJson(reply.get("responseInfo"),
                new TypeToken<List<QueryServiceDetail>>() {}.getType());
        ((ListView) findViewById(R.id.listView)).setAdapter(new RecordDetailAdapter(context, details));
    }
}
