/*
 * Loads the car's maintenance records for a date range through RemoteApi.queryServiceHistory and
 * rebuilds the list that MaintenanceListAdapter shows. The first load uses the three-month range
 * from DateUtils. The period button in the title bar opens the picker, and its answer, converted
 * to dash dates, drives the next load. Each load replaces the whole list, marking rows by
 * sourceType: 1 for the header, 2 for the empty state.
 */
package com.tormefen.kialife.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tormefen.kialife.adapter.MaintenanceListAdapter;
import com.tormefen.kialife.callback.Callback;
import com.tormefen.kialife.entity.KiaQueryServiceResult;
import com.tormefen.kialife.entity.QueryCarPool;
import com.tormefen.kialife.entity.QueryService;
import com.tormefen.kialife.util.DateUtils;
import com.tormefen.kialife.util.RemoteApi;
import com.simedarby.kialife.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The maintenance records of the car in "currectCarPool": the last three months at first, then the
 * period picked on KiaPeriodLimitActivity. The list starts with a header row with the plate and
 * ends with an empty-state row when there are no records.
 */
public class KiaCarMaintenanceRecordActivity extends BaseActivity {
    /**
     * Tells the picker's answer apart in onActivityResult; only this code with RESULT_OK reloads.
     */
    private static final int REQUEST_PERIOD = 1;

    QueryCarPool carPool;
    /**
     * Shared with the adapter, so it is refilled in place and then followed by
     * notifyDataSetChanged.
     */
    List<QueryService> services = new ArrayList<QueryService>();
    MaintenanceListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kia_car_maintenance_record);

        carPool = (QueryCarPool) getIntent().getSerializableExtra("currectCarPool");

        ((ImageView) findViewById(R.id.leftAction)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.titleTxt)).setText(getString(R.string.record_title));
        // The title bar's right text is made visible and serves as the period button.
        TextView periodTxt = (TextView) findViewById(R.id.rightTxt);
        periodTxt.setVisibility(View.VISIBLE);
        periodTxt.setText(getString(R.string.record_period));
        periodTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(KiaCarMaintenanceRecordActivity.this, KiaPeriodLimitActivity.class), REQUEST_PERIOD);
            }
        });

        adapter = new MaintenanceListAdapter(context, services, carPool.getPlate_no(), kiaApplication);
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);

        // "yyyy-MM-dd~yyyy-MM-dd"
        String[] range = DateUtils.getThreeMonthRange().split("~");
        loadRecords(range[0], range[1]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PERIOD && resultCode == RESULT_OK) {
            // The picker answers "yyyy/MM/dd~yyyy/MM/dd".
            String[] range = data.getStringExtra("selectRangeStr").split("~");
            // toDashDate turns each picker date into the dash form the first load already uses, so
            // both kinds of load send the server one date format.
            loadRecords(DateUtils.toDashDate(range[0]), DateUtils.toDashDate(range[1]));
        }
    }

    private void loadRecords(String startDate, String endDate) {
        RemoteApi.queryServiceHistory(context, startDate, endDate, carPool.getPlate_no(), new Callback() {
            @Override
            public void call(Object value) {
                KiaQueryServiceResult result = new Gson().fromJson((String) value, KiaQueryServiceResult.class);
                // Cleared only once the reply arrives, so earlier records stay visible while a
                // query runs.
                services.clear();
                QueryService header = new QueryService();
                header.setSourceType(1);
                header.setPlate_no(carPool.getPlate_no());
                services.add(header);
                // A missing responseInfo is treated as zero records.
                if (result.getResponseInfo() != null) {
                    services.addAll(result.getResponseInfo());
                }
                // Size 1 means the header alone: zero records give header plus empty-state row;
                // three records give four rows and no empty-state row.
                if (services.size() == 1) {
                    QueryService none = new QueryService();
                    none.setSourceType(2);
                    services.add(none);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
