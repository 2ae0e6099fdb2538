/*
 * Handles a tap on a booking row's cancel control by building a confirmation message from that
 * booking's department, display date and display time, each after its label on its own line, then
 * a blank line and a closing message. The confirm action runs CancelConfirmRunnable, and the
 * cancel action is null.
 */
package com.tormefen.kialife.adapter;

import android.view.View;

import com.tormefen.kialife.util.AppUtils;
import com.simedarby.kialife.R;

class CancelClickListener implements View.OnClickListener {
    final BookingListAdapter adapter;
    /**
     * Position captured when the row was bound; the booking itself is read from the adapter's list
     * only when tapped.
     */
    final int position;

    CancelClickListener(BookingListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        StringBuilder b = new StringBuilder();
        b.append(adapter.context.getString(R.string.booking_cancel1))
            .append("\n")
            .append(adapter.context.getString(R.string.booking_cancel2))
            .append(adapter.bookings.get(position).getDept())
            .append("\n")
            .append(adapter.context.getString(R.string.booking_cancel3))
            .append(adapter.bookings.get(position).getBookingdateshow())
            .append("\n")
            .append(adapter.context.getString(R.string.booking_cancel4))
            .append(adapter.bookings.get(position).getBookingtimeshow())
            .append("\n\n")
            .append(adapter.context.getString(R.string.booking_cancel_msg));

        AppUtils.showExtendedTwoActionDialog(adapter.context, null, b.toString(), adapter.context.getString(R.string.confirmTxt), adapter.context.getString(R.string.cancelTxt), new CancelConfirmRunnable(this), null);
    }
}
