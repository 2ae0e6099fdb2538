/*
 * Shows one notification in detail. It reads a QueryMsgBox from the launching intent's
 * "NOTIFYDETAIL" extra and fills a title and a body text from it, and the back button finishes the
 * screen.
 */
package com.tormefen.kialife.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormefen.kialife.entity.QueryMsgBox;
import com.simedarby.kialife.R;

public class KiaNotifyDetailActivity extends BaseActivity {

    QueryMsgBox msgBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kia_notify_detail);

        // Must run after setContentView, because loadDetail looks up views in that layout.
        loadDetail();
    }

    private void loadDetail(){
        // If the extra is missing, msgBox is null and the first getter call below throws.
        msgBox = (QueryMsgBox) getIntent().getSerializableExtra("NOTIFYDETAIL");

        ImageView leftImage = findViewById(R.id.leftAction);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleTxt = findViewById(R.id.titleTxt);
        titleTxt.setText(getString(R.string.notify_detail_title));

        TextView detailTitleTxt= findViewById(R.id.detailTitleTxt);
        // When content is null or empty, the text is left unset and the layout's default remains.
        if(!TextUtils.isEmpty(msgBox.getContent())) {
            detailTitleTxt.setText(msgBox.getContent());
        }

        TextView detailTxt= findViewById(R.id.detailContentTxt);
        if(!TextUtils.isEmpty(msgBox.getSubcontent())) {
            detailTxt.setText(msgBox.getSubcontent());
        }
    }
}
