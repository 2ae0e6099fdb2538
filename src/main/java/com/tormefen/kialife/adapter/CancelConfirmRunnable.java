/*
 * Runs when the cancel dialog is confirmed, passing the adapter's plateNo and the tapped row's
 * booking to BookingListAdapter.cancelBooking.
 */
package com.tormefen.kialife.adapter;

class CancelConfirmRunnable implements Runnable {
    final CancelClickListener clickListener;

    CancelConfirmRunnable(CancelClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        BookingListAdapter adapter = clickListener.adapter;
        adapter.cancelBooking(adapter.plateNo,adapter.bookings.get(clickListener.position));
    }
}
