/*
 * Feeds a ListView of bookings where each BookingInfo's source type picks one of three row forms:
 * a booking row with details and owner-only status and cancel controls, a header row showing the
 * plate number, and an empty-state row. getView inflates a row through createView, caches its
 * widgets in a BookingViewHolder, then binds it by view type. Booking and empty rows open
 * KiaWebServerActivity for a result with request code 12, and header rows open KiaWebActivity. The
 * cancel control goes through CancelClickListener and CancelConfirmRunnable back into
 * cancelBooking, and those two classes read context, bookings and plateNo directly.
 */
package com.tormefen.kialife.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tormefen.kialife.Activity.KiaBookingActivity;
import com.tormefen.kialife.Activity.KiaWeb.KiaWebActivity;
import com.tormefen.kialife.Activity.KiaWeb.KiaWebServerActivity;
import com.tormefen.kialife.application.KiaApplication;
import com.tormefen.kialife.callback.Callback;
import com.tormefen.kialife.entity.BookingInfo;
import com.tormefen.kialife.entity.QueryCarPool;
import com.tormefen.kialife.util.AppUtils;
import com.tormefen.kialife.util.RemoteApi;
import com.simedarby.kialife.R;

import java.util.List;

public class BookingListAdapter extends BaseAdapter {


    /**
     * Package-private so CancelClickListener can read it. It is also cast to Activity for result
     * launches and checked against KiaBookingActivity, so it must be an Activity.
     */
    Context context;
    KiaApplication app;
    /**
     * Only the reference is stored. Listeners index into this list by position when tapped, so
     * changing it without refreshing the list can change which booking a tap acts on.
     */
    List<BookingInfo> bookings;
    /**
     * Put into a fresh QueryCarPool as its plate number for each web launch.
     */
    String plateNo;


    public BookingListAdapter(Context context, List<BookingInfo> bookings,String plateNo,KiaApplication app) {
        this.context = context;
        this.bookings = bookings;
        this.plateNo = plateNo;
        this.app = app;
    }

    @Override
    public int getCount() {
        return bookings.size();
    }

    @Override
    public Object getItem(int position) {
        return bookings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three values getItemViewType returns, 0 to 2, so ListView keeps a
        // separate recycle pool for each row form.
        return 3;
    }

    @Override
    public int getItemViewType(final int position) {
        final BookingInfo item = bookings.get(position);

        // Source type 0 is a booking and 1 is the header. Any other value, negatives included,
        // falls to 2, the empty-state row, which is the same split createView uses.
        if (item.getSourceType() == 0) {
            return 0;
        } else if (item.getSourceType() == 1) {
            return 1;
        } else  {
            return 2;
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BookingViewHolder holder;
        // A recycled convertView comes from this position's view-type pool, so its holder already
        // has that form's widgets; only a new view needs the lookups below.
        if (convertView == null) {
            convertView = createView(position);
            holder = new BookingViewHolder();
            // Only the fields for this row form are filled and the rest stay null, so binding must
            // switch on the same type.
            if(bookings.get(position).getSourceType() == 0){
                holder.bookingNo = (TextView) convertView.findViewById(R.id.bookingnoTxt);
                holder.dept = (TextView) convertView.findViewById(R.id.deptTxt);
                holder.bookingDate = (TextView) convertView.findViewById(R.id.bookingdateTxt);
                holder.bookingType = (TextView) convertView.findViewById(R.id.bookingtypeTxt);
                holder.statusLayout = (RelativeLayout) convertView.findViewById(R.id.statusRel);
                holder.statusText = (TextView) convertView.findViewById(R.id.statusTxt);
                holder.arrowImage = (ImageView) convertView.findViewById(R.id.arrowImg);
                holder.cancelLayout = (RelativeLayout) convertView.findViewById(R.id.cancelRel);
            }else if(bookings.get(position).getSourceType() == 1){
                holder.carName = (TextView) convertView.findViewById(R.id.carNameTxt);
                holder.bookingImage = (ImageView) convertView.findViewById(R.id.bookingImg);
            }else{
                holder.noneLayout = (RelativeLayout) convertView.findViewById(R.id.noneRel);
                holder.noneText = (TextView) convertView.findViewById(R.id.nonTitleTxt);
            }

            convertView.setTag(holder);
        } else {
            holder = (BookingViewHolder) convertView.getTag();
        }

        int type = getItemViewType(position);
        switch (type){
            case 0:
                holder.bookingNo.setText(bookings.get(position).getBookingno());
                holder.dept.setText(bookings.get(position).getDept());
                holder.bookingDate.setText(bookings.get(position).getBookingdate());
                holder.bookingType.setText(bookings.get(position).getBookingtype());

                // The arrow is hidden and the status button restyled on every bind, which resets
                // state left by a recycled row.
                holder.arrowImage.setVisibility(View.GONE);
                holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.color_kia_1));
                holder.statusLayout.setBackgroundResource(R.drawable.round_btn_common);
                // A new listener is attached on each bind so it captures this position. The page
                // gets the BookingInfo and a QueryCarPool holding only the plate number, and the
                // result returns to the Activity under request code 12.
                holder.statusLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent webIntent = new Intent(context,KiaWebServerActivity.class);
                        webIntent.putExtra("WEBURL",app.getInitInfo().getUrl_info().getServicebooking());
                        webIntent.putExtra("WEBURLTITLE",context.getString(R.string.menuTxt8));
                        webIntent.putExtra("BookingInfo",bookings.get(position));
                        QueryCarPool currectCarPool = new QueryCarPool();
                        currectCarPool.setPlate_no(plateNo);
                        webIntent.putExtra("currectCarPool",currectCarPool);
                        webIntent.putExtra("WebServerType","KiaBooking");
                        ((Activity)context).startActivityForResult(webIntent,12);
                    }
                });

                // Cancelling asks for confirmation first; the listener keeps this position for the
                // booking lookup.
                holder.cancelLayout.setOnClickListener(new CancelClickListener(this,position));

                // Only a booking whose isowner is the string "1" shows the status and cancel
                // controls. Both branches set visibility because a recycled row may carry the
                // other state.
                if(bookings.get(position)!=null && bookings.get(position).getIsowner().equals("1")){
                    holder.statusLayout.setVisibility(View.VISIBLE);
                    holder.cancelLayout.setVisibility(View.VISIBLE);
                }else{
                    holder.statusLayout.setVisibility(View.GONE);
                    holder.cancelLayout.setVisibility(View.GONE);
                }
                break;
            case 1:
                holder.carName.setText(bookings.get(position).getPlate_no());
                // The header image opens the booking URL from the app's init info in a plain web
                // activity, not for a result.
                holder.bookingImage.setVisibility(View.VISIBLE);
                holder.bookingImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, KiaWebActivity.class);
                        intent.putExtra("WEBURL",app.getInitInfo().getUrl_info().getBooking());
                        intent.putExtra("WEBURLTITLE",context.getString(R.string.booking_memo_title));
                        context.startActivity(intent);
                    };
                });
                break;
            case 2:
                holder.noneText.setText(context.getString(R.string.booking_none));
                // Opens the same service booking page as a booking row's status button, but adds
                // the OpenGPS extra and sends no BookingInfo.
                holder.noneLayout.setVisibility(View.VISIBLE);
                holder.noneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent webIntent = new Intent(context,KiaWebServerActivity.class);
                        webIntent.putExtra("WEBURL",app.getInitInfo().getUrl_info().getServicebooking());
                        webIntent.putExtra("OpenGPS","JustAskOpenGPS");
                        webIntent.putExtra("WEBURLTITLE",context.getString(R.string.menuTxt8));
                        QueryCarPool currectCarPool = new QueryCarPool();
                        currectCarPool.setPlate_no(plateNo);
                        webIntent.putExtra("currectCarPool",currectCarPool);
                        webIntent.putExtra("WebServerType","KiaBooking");
                        ((Activity)context).startActivityForResult(webIntent,12);
                    }
                });
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Inflating with a null parent means the layout root's layout_ attributes are not applied when
     * the row is created.
     */
    private View createView(int pos) {
        View view = null;
        int type = bookings.get(pos).getSourceType();
        switch(type) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.booking_item, null);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.car_maintenance_header_item, null);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.car_maintenance_none_item, null);
                break;
        }

        return view;
    }

    /**
     * Caches widget lookups for a row; one class serves all three forms, and each form uses only
     * its own subset of fields.
     */
    static class BookingViewHolder {
        TextView bookingNo;
        TextView dept;
        TextView bookingDate;
        TextView bookingType;
        TextView statusText;
        TextView carName;
        TextView noneText;
        ImageView arrowImage;
        ImageView bookingImage;
        RelativeLayout statusLayout;
        RelativeLayout cancelLayout;
        RelativeLayout noneLayout;
    }

    /**
     * 取消預約
     */
    public void cancelBooking(final String applyNo,BookingInfo bookingInfo) {
        // Sends the cancel request. When RemoteApi invokes the callback, a one-button dialog shows
        // the booking_cancel_success string, and its confirm action passes applyNo to a hosting
        // KiaBookingActivity. This method does not change the adapter's list.
        RemoteApi.cancelBooking(context, applyNo, bookingInfo,new Callback(){

            @Override
            public void call(Object obj) {
                AppUtils.showExtendedDialog(context, null, context.getString(R.string.booking_cancel_success), context.getString(R.string.confirmTxt), new Runnable() {
                  @Override
                  public void run() {
                      // With any other host the runnable does nothing.
                      if (context instanceof KiaBookingActivity) {
                          KiaBookingActivity activity = (KiaBookingActivity)context;

                          activity.onBookingCancelled(applyNo);
                      }
                  }
                });
            }});
    }



}
