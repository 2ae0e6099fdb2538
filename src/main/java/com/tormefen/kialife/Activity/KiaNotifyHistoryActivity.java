/*
 * Lists the user's message-box notifications and shows an empty-state layout when there are none.
 * loadNotifications requests JSON through RemoteApi.queryMessageBox and parses it with Gson. It
 * then refills the list shared with NotifyAdapter and refreshes the adapter. A reload happens once
 * during view setup, again after the mark-all-read request returns, and whenever call receives the
 * value 20.
 */
package com.tormefen.kialife.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tormefen.kialife.adapter.NotifyAdapter;
import com.tormefen.kialife.callback.Callback;
import com.tormefen.kialife.entity.QueryMsgBox;
import com.tormefen.kialife.entity.QueryMsgBoxResult;
import com.tormefen.kialife.util.RemoteApi;
import com.simedarby.kialife.R;

import java.util.ArrayList;
import java.util.List;

public class KiaNotifyHistoryActivity extends BaseActivity {

    ListView listView;
    NotifyAdapter adapter;
    /**
     * The same list instance is handed to NotifyAdapter. It is cleared and refilled in place and
     * never reassigned, so the adapter always sees the current items.
     */
    List<QueryMsgBox> msgBoxList = new ArrayList<QueryMsgBox>();
    LinearLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kia_notify_history);
        initViews();
    }

    /**
     * Switches to the UI thread before acting. param must be an Integer or the cast throws. Only
     * 20 triggers a reload, and other values are ignored.
     */
    @Override
    public void call(Object param, Object key) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ((Integer) param == 20) {
                    loadNotifications();
                }
            }
        });
    }

    private void loadNotifications(){

        Callback callback = new Callback() {
            @Override
            public void call(Object param) {
                Gson gson = new Gson();
                // The callback's param must be the JSON response string for this cast and parse to
                // work.
                QueryMsgBoxResult result = gson.fromJson((String) param, QueryMsgBoxResult.class);

                // Clearing first makes a reload replace the rows instead of appending to them.
                msgBoxList.clear();

                // For example, a null or zero-size response shows the empty layout, while 3 items
                // hide it and fill 3 rows.
                if(result.getResponseInfo()!=null &&result.getResponseInfo().size() >0){
                    emptyLayout.setVisibility(View.GONE);
                }else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }

                if (result.getResponseInfo() != null) {
                    msgBoxList.addAll(result.getResponseInfo());
                }
                adapter.notifyDataSetChanged();
            }
        };
        RemoteApi.queryMessageBox(context, callback);
    }

    private void initViews(){

        TextView titleTxt = findViewById(R.id.titleTxt);
        titleTxt.setText(getString(R.string.notify_title));

        emptyLayout = findViewById(R.id.emptyLin);

        ImageView leftAction = findViewById(R.id.leftAction);
        leftAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView rightTxt = findViewById(R.id.rightTxt);
        rightTxt.setVisibility(View.VISIBLE);
        rightTxt.setText(getString(R.string.notify_all_read));
        rightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback callback = new Callback() {

                    @Override
                    public void call(Object param) {
                        // Reloads after the mark-all-read call returns, whatever it passed back,
                        // so the read state shown comes from the server.
                        loadNotifications();
                    }
                };
                RemoteApi.markAllMessagesRead(context,callback);

            }
        });

        listView = findViewById(R.id.listView);

        // The adapter and emptyLayout are assigned before the first load, because the load
        // callback uses both.
        adapter = new NotifyAdapter(context,msgBoxList);
        listView.setAdapter(adapter);

        loadNotifications();

    }

}
