/*
 * Feeds a ListView of service records where each QueryService's source type picks a record row, a
 * header row showing the plate number, or an empty-state row. getView inflates through createView,
 * caches widgets in a MaintenanceViewHolder and binds by source type. A record row whose status
 * code is "1" becomes tappable, and loadRecordDetail fetches that record's details from RemoteApi
 * before opening KiaCarMaintenanceRecordDetailActivity. Other record rows show their order status
 * with no tap action, and the header row's image opens the service notice page in KiaWebActivity.
 */
package com.tormefen.kialife.adapter;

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

import com.tormefen.kialife.Activity.KiaCarMaintenanceRecordDetailActivity;
import com.tormefen.kialife.Activity.KiaWeb.KiaWebActivity;
import com.tormefen.kialife.application.KiaApplication;
import com.tormefen.kialife.callback.Callback;
import com.tormefen.kialife.entity.QueryService;
import com.tormefen.kialife.util.RemoteApi;
import com.simedarby.kialife.R;

import java.util.List;

public class MaintenanceListAdapter extends BaseAdapter {


    private Context context;
    KiaApplication app;
    List<QueryService> services;
    String plateNo;


    public MaintenanceListAdapter(Context context, List<QueryService> services,String plateNo,KiaApplication app) {
        this.context = context;
        this.services = services;
        this.plateNo = plateNo;
        this.app = app;
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int position) {
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three values getItemViewType returns, so each row form is recycled only into
        // rows of the same form.
        return 3;
    }

    @Override
    public int getItemViewType(final int position) {
        final QueryService item = services.get(position);

        // 0 is a record and 1 is the header. Every other value maps to 2, the empty-state row,
        // matching createView's default branch.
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
        MaintenanceViewHolder holder;
        // Only a new view needs lookups. A recycled one comes from this view type's pool and
        // already carries a holder with the matching fields, with the others left null.
        if (convertView == null) {
            convertView = createView(position);
            holder = new MaintenanceViewHolder();
            if(services.get(position).getSourceType() == 0){
                holder.createTime = (TextView) convertView.findViewById(R.id.createTimeTxt);
                holder.workshop = (TextView) convertView.findViewById(R.id.workShopTxt);
                holder.miles = (TextView) convertView.findViewById(R.id.milesTxt);
                holder.statusLayout = (RelativeLayout) convertView.findViewById(R.id.statusRel);
                holder.statusText = (TextView) convertView.findViewById(R.id.statusTxt);
                holder.arrowImage = (ImageView) convertView.findViewById(R.id.arrowImg);
            }else if(services.get(position).getSourceType() == 1){
                holder.carName = (TextView) convertView.findViewById(R.id.carNameTxt);
                holder.carImage = (ImageView) convertView.findViewById(R.id.bookingImg);
            }else{
                holder.noneLayout = (RelativeLayout) convertView.findViewById(R.id.noneRel);
                holder.noneText = (TextView) convertView.findViewById(R.id.nonTitleTxt);
            }
            convertView.setTag(holder);
        } else {
            holder = (MaintenanceViewHolder) convertView.getTag();
        }

        int type = services.get(position).getSourceType();
        switch (type){
            case 0:
                holder.createTime.setText(services.get(position).getCreate_time());
                holder.workshop.setText(services.get(position).getWorkshop_name());
                // Mileage is followed by a space and the KiaKM string; for example, an enter_miles
                // of 12000 shows as 12000 and then that unit.
                holder.miles.setText(services.get(position).getEnter_miles() + " " + context.getString(R.string.KiaKM));

                // Requires a non-null status code, which is compared as the string "1".
                if(services.get(position).getStatus_code().equals("1")){
                    holder.arrowImage.setVisibility(View.VISIBLE);
                    holder.statusText.setText(context.getString(R.string.record_status_close));
                    holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.color_kia_1));
                    holder.statusLayout.setBackgroundResource(R.drawable.round_btn_common);
                    // The listener reads the record by position when tapped and passes on its
                    // order number and workshop id.
                    holder.statusLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                             loadRecordDetail(plateNo,services.get(position).getOrder_no(),services.get(position).getWorkshop_id());
                        }
                    });
                }else{
                    holder.arrowImage.setVisibility(View.GONE);
                    holder.statusText.setText(services.get(position).getOrder_status());
                    holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.color_kia_2));
                    holder.statusLayout.setBackgroundResource(R.drawable.round_btn_status_ing);
                    // Clearing the listener keeps a recycled row from inheriting a closed record's
                    // tap action.
                    holder.statusLayout.setOnClickListener(null);
                }
                break;
            case 1:
                holder.carName.setText(services.get(position).getPlate_no());
                holder.carImage.setVisibility(View.VISIBLE);
                // Opens the service notice URL from the app's init info in a plain web activity.
                holder.carImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, KiaWebActivity.class);
                        intent.putExtra("WEBURL",app.getInitInfo().getUrl_info().getServicenotice());
                        intent.putExtra("WEBURLTITLE",context.getString(R.string.record_memo_title));
                        context.startActivity(intent);
                    };
                });
                break;
            case 2:
                holder.noneText.setText(context.getString(R.string.record_none));
                holder.noneLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Inflates the layout for the row form with no parent; source types other than 0 and 1 share
     * the empty-state layout.
     */
    private View createView(int pos) {
        View view = null;
        int type = services.get(pos).getSourceType();
        switch(type) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.car_maintenance_item, null);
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

    static class MaintenanceViewHolder {
        TextView createTime;
        TextView workshop;
        TextView miles;
        TextView statusText;
        TextView carName;
        TextView noneText;
        ImageView arrowImage;
        ImageView carImage;
        RelativeLayout statusLayout;
        RelativeLayout noneLayout;
    }

    /**
     * The callback's object is cast to String, so RemoteApi must deliver a String here. It is
     * passed to the detail activity as the CurrectCarRecordDetail extra with the plate number, and
     * nothing opens unless RemoteApi calls the callback.
     */
    private void loadRecordDetail(final String plateNo,final String orderNo,String workShopId){
        RemoteApi.queryServiceHistoryDetails(context, plateNo, orderNo, workShopId,new Callback(){
            @Override
            public void call(Object object) {
                Intent intent = new Intent(context, KiaCarMaintenanceRecordDetailActivity.class);
                intent.putExtra("PlateNo", plateNo);
                intent.putExtra("CurrectCarRecordDetail", (String) object);
                context.startActivity(intent);
            }});
    }

}
