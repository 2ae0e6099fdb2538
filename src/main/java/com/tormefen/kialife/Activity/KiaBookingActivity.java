/*
 * Queries the car's bookings through RemoteApi and rebuilds the list that BookingListAdapter
 * draws. Row kinds are marked by sourceType: 1 for the header, 2 for the empty state, with the
 * server's bookings in between. Every refresh runs the same loadBookings, whether at start, after
 * a booking result or after a cancellation.
 */
package com.tormefen.kialife.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tormefen.kialife.adapter.BookingListAdapter;
import com.tormefen.kialife.callback.Callback;
import com.tormefen.kialife.entity.BookingInfo;
import com.tormefen.kialife.entity.BookingInfoResult;
import com.tormefen.kialife.entity.QueryCarPool;
import com.tormefen.kialife.util.RemoteApi;
import com.simedarby.kialife.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The service bookings of the car in "currectCarPool": a header row with the plate, one row per
 * booking, or an empty-state row that opens the booking page. The list reloads after a booking is
 * made (result 12) or cancelled.
 */
public class KiaBookingActivity extends BaseActivity {
    /**
     * Only results carrying this request code together with RESULT_OK trigger a reload.
     */
    private static final int REQUEST_BOOKING = 12;

    QueryCarPool carPool;
    /**
     * The adapter was given this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    List<BookingInfo> bookings = new ArrayList<BookingInfo>();
    BookingListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kia_booking);

        carPool = (QueryCarPool) getIntent().getSerializableExtra("currectCarPool");

        ((ImageView) findViewById(R.id.leftAction)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.titleTxt)).setText(getString(R.string.menuTxt8));

        // The adapter starts the booking page for a result and reports cancellations here, so it
        // is given this activity itself.
        adapter = new BookingListAdapter(this, bookings, carPool.getPlate_no(), kiaApplication);
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);

        loadBookings();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BOOKING && resultCode == RESULT_OK) {
            loadBookings();
        }
    }

    /**
     * applyNo is not used: the whole list is fetched again.
     */
    public void onBookingCancelled(String applyNo) {
        loadBookings();
    }

    private void loadBookings() {
        RemoteApi.queryBookingList(context, carPool.getPlate_no(), new Callback() {
            @Override
            public void call(Object value) {
                BookingInfoResult result = new Gson().fromJson((String) value, BookingInfoResult.class);
                // Cleared only once the reply arrives, so the old rows stay on screen while the
                // request runs.
                bookings.clear();
                BookingInfo header = new BookingInfo();
                header.setSourceType(1);
                header.setPlate_no(carPool.getPlate_no());
                bookings.add(header);
                // A reply without responseInfo counts as zero bookings.
                if (result.getResponseInfo() != null) {
                    bookings.addAll(result.getResponseInfo());
                }
                // Size 1 means only the header: with zero bookings the list becomes header plus
                // empty-state row (size 2); with two bookings it is header, booking, booking and
                // no empty-state row.
                if (bookings.size() == 1) {
                    BookingInfo none = new BookingInfo();
                    none.setSourceType(2);
                    bookings.add(none);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
