/*
 * Feeds a ListView with the parts of one service record, and each QueryServiceDetail's source type
 * chooses one of four layouts. These are a summary with date, workshop, mileage and a memo link,
 * an order number with its bill date, up to three invoice numbers, and a titled list of content
 * lines. getView inflates through createView, caches widgets in a DetailViewHolder and binds by
 * source type. The content list is rebuilt on each bind with one sub-item per string, and the memo
 * link opens a dialog with the advisor memo or a no-memo string.
 */
package com.tormefen.kialife.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormefen.kialife.entity.QueryServiceDetail;
import com.tormefen.kialife.util.AppUtils;
import com.simedarby.kialife.R;

import java.util.List;

public class RecordDetailAdapter extends BaseAdapter {

    private Context context;
    /**
     * Used to inflate content sub-items while binding; createView gets its own inflater from the
     * context.
     */
    private LayoutInflater inflater;

    /**
     * Only the reference is stored; getView and the memo listener index into it by position.
     */
    List<QueryServiceDetail> details;



    public RecordDetailAdapter(Context context, List<QueryServiceDetail> details) {
        this.context = context;
        this.details = details;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the highest value getItemViewType returns, 3, so each of the four layouts
        // gets its own recycle pool.
        return 4;
    }

    /**
     * Any other source type maps to view type 0 and gets the type 0 layout and holder fields.
     * However, its binding is not set, so such a row shows that layout unfilled.
     */
    @Override
    public int getItemViewType(final int position) {
        final QueryServiceDetail item = details.get(position);

        if (item.getSourceType() == 0) {
            return 0;
        } else if (item.getSourceType() == 1) {
            return 1;
        } else if(item.getSourceType() == 2){
            return 2;
        }else if(item.getSourceType() == 3){
            return 3;
        }else{
            return 0;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DetailViewHolder holder;
        // Only this view type's holder fields are looked up; the others stay null.
        if (convertView == null) {
            convertView = createView(position);
            holder = new DetailViewHolder();

            if(getItemViewType(position) == 0){
                LinearLayout titleLayout = (LinearLayout) convertView.findViewById(R.id.contentLin);
                holder.createTime = (TextView) convertView.findViewById(R.id.createTimeTxt);
                holder.workshop = (TextView) convertView.findViewById(R.id.workShopTxt);
                holder.miles = (TextView) convertView.findViewById(R.id.milesTxt);
                holder.memo = (TextView) convertView.findViewById(R.id.memoTxt);
            }else if(details.get(position).getSourceType() == 1){
                holder.orderNo = (TextView) convertView.findViewById(R.id.orderNoTxt);
                holder.billDate = (TextView) convertView.findViewById(R.id.billDateTxt);
            }else if(details.get(position).getSourceType() == 2){
                holder.invoiceNo1 = (TextView) convertView.findViewById(R.id.invoiceNoTxt1);
                holder.invoiceNo2 = (TextView) convertView.findViewById(R.id.invoiceNoTxt2);
                holder.invoiceNo3 = (TextView) convertView.findViewById(R.id.invoiceNoTxt3);
            }else if(details.get(position).getSourceType() == 3){
                holder.contentTitle = (TextView) convertView.findViewById(R.id.contentTitleTxt);
                holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.detailLin);
            }

            convertView.setTag(holder);
        } else {
            holder = (DetailViewHolder) convertView.getTag();
        }

        int type = details.get(position).getSourceType();
        switch (type){
            case 0:
                holder.createTime.setText(details.get(position).getCreate_time());
                holder.workshop.setText(details.get(position).getWorkshop_name());
                holder.miles.setText(details.get(position).getEnter_miles() + " " + context.getString(R.string.KiaKM));
                // The memo is read when tapped, not when bound. A null or empty memo shows the
                // record_d_no_memo string in a single-action dialog.
                holder.memo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String memoStr =  details.get(position).getAdvisor_memo();
                        memoStr = TextUtils.isEmpty(memoStr) ? context.getString(R.string.record_d_no_memo) : memoStr;
                        AppUtils.showSingleActionDialog(context, context.getString(R.string.record_d_memo), memoStr, null);
                    }
                });

                break;
            case 1:
                holder.orderNo.setText(details.get(position).getOrder_no());
                holder.billDate.setText(details.get(position).getBill_date());
                break;
            case 2:
                // Invoice numbers are joined by "/". For example, "A1/B2/C3" fills the three
                // fields in order. A fourth part and any after it are dropped. The fields are
                // cleared first, so a recycled row keeps no earlier numbers.
                holder.invoiceNo1.setText("");
                holder.invoiceNo2.setText("");
                holder.invoiceNo3.setText("");
                String invoiceNoStr = details.get(position).getInvoice_no();
                if(!TextUtils.isEmpty(invoiceNoStr)){
                    // split takes a regular expression, but "/" has no special meaning there, so
                    // it splits on the literal slash. Trailing empty parts are dropped, so "A1/"
                    // fills only the first field.
                    String invoiceNos[] = invoiceNoStr.split("/");
                    for(int k =0;k < invoiceNos.length ;k++){
                        if(k==0){
                            holder.invoiceNo1.setText(invoiceNos[k]);
                        }else if(k==1){
                            holder.invoiceNo2.setText(invoiceNos[k]);
                        }else if(k==2){
                            holder.invoiceNo3.setText(invoiceNos[k]);
                        }
                    }
                }
                break;
            case 3:
                holder.contentTitle.setText(details.get(position).getContentsTitle());

                // A recycled row still holds the sub-rows added for its previous record, so they
                // are removed before new ones are added.
                holder.detailLayout.removeAllViews();
                // getContents must not be null. An empty array leaves just the title, and an array
                // of three strings adds three sub-rows in order.
                String[] content = details.get(position).getContents();

                for(int i = 0 ;i<content.length ; i++){
                    View view = inflater.inflate(R.layout.car_recoed_detail_sub_item, null);
                    TextView contentTxt = (TextView) view.findViewById(R.id.subContentTxt);
                    contentTxt.setText(content[i]);
                    holder.detailLayout.addView(view);
                }
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Source types outside 0 to 3 inflate the summary layout, matching getItemViewType's fallback
     * to 0.
     */
    private View createView(int pos) {
        View view = null;
        int type = details.get(pos).getSourceType();
        switch(type) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.car_recoed_detail_item1, null);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.car_recoed_detail_item2, null);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.car_recoed_detail_item3, null);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.car_recoed_detail_item4, null);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.car_recoed_detail_item1, null);
                break;
        }

        return view;
    }

    /**
     * One holder class serves all four layouts, and each row fills only its own layout's fields.
     */
    static class DetailViewHolder {
        TextView createTime;
        TextView workshop;
        TextView miles;
        TextView memo;
        TextView orderNo;
        TextView billDate;
        TextView invoiceNo1;
        TextView invoiceNo2;
        TextView invoiceNo3;
        TextView contentTitle;
        LinearLayout detailLayout;
    }



}
