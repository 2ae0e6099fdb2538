/*
 * Shows a page of outside links under a header image. After layout, both header views are given a
 * height from ScreenUtils, and the background image from the application's init info is loaded
 * into one of them with Glide. Each of the three link rows opens KiaWebActivity. Each passes a URL
 * taken from the init info's url_info under "WEBURL" and a title string under "WEBURLTITLE".
 */
package com.tormefen.kialife.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tormefen.kialife.Activity.KiaWeb.KiaWebActivity;
import com.tormefen.kialife.util.ScreenUtils;
import com.simedarby.kialife.R;

public class KiaOthersLinkActivity extends BaseActivity {
    private ImageView headImage;
    private ImageView headUpImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kia_others_link);

        initViews();

    }

    private void initViews(){
        ScreenUtils.setupScreen((Activity) context);

        ImageView leftAction = findViewById(R.id.leftAction);
        leftAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleTxt = findViewById(R.id.titleTxt);
        titleTxt.setText(getString(R.string.menuTxt10));

        headImage = findViewById(R.id.headImg);
        headUpImage = findViewById(R.id.headUpImg);
        // Posted so it runs on the UI thread after the current layout work, once both header views
        // are attached.
        headImage.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = headImage.getLayoutParams();
                // The cast requires the header's parent to be a RelativeLayout, otherwise it
                // throws ClassCastException.
                RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) layoutParams;
                rp.height = ScreenUtils.getHeadHeight(context);
                // setLayoutParams is needed here because layout has already happened, and this
                // call requests a new layout pass with the new height.
                headImage.setLayoutParams(rp);

                ViewGroup.LayoutParams headUpLayoutParams = headUpImage.getLayoutParams();
                RelativeLayout.LayoutParams headUpP = (RelativeLayout.LayoutParams) headUpLayoutParams;
                // The overlay image gets the same height as the header so the two stay aligned.
                headUpP.height = ScreenUtils.getHeadHeight(context);
                headUpImage.setLayoutParams(headUpP);

                // getInitInfo, getBackground_info and the URL they return must be non-null. Only
                // headImage receives the loaded picture, and headUpImage keeps its own content.
                Glide.with(context).load(kiaApplication.getInitInfo().getBackground_info().getS()).into(headImage);
            }
        });

        LinearLayout kiaLin = findViewById(R.id.kiaLin);
        kiaLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three link rows share this pattern and differ only in the url_info getter
                // and the title string.
                Intent intent = new Intent(KiaOthersLinkActivity.this.context, KiaWebActivity.class);
                // The URL is read when the row is tapped, so it reflects the init info held at
                // that moment.
                intent.putExtra("WEBURL", kiaApplication.getInitInfo().getUrl_info().getKiayoutube());
                intent.putExtra("WEBURLTITLE", context.getString(R.string.others_kia));
                context.startActivity(intent);
            }
        });

        LinearLayout fbLin = findViewById(R.id.fbLin);
        fbLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KiaOthersLinkActivity.this.context, KiaWebActivity.class);
                // Opens the Facebook link from url_info in the in-app web screen.
                intent.putExtra("WEBURL", kiaApplication.getInitInfo().getUrl_info().getFacebook());
                intent.putExtra("WEBURLTITLE", context.getString(R.string.others_fb));
                context.startActivity(intent);
            }
        });

        LinearLayout middleCarLin = findViewById(R.id.middleCarLin);
        middleCarLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KiaOthersLinkActivity.this.context, KiaWebActivity.class);
                // Opens the second-hand car link from url_info, titled with the others_middle_car
                // string.
                intent.putExtra("WEBURL", kiaApplication.getInitInfo().getUrl_info().getSecondhand());
                intent.putExtra("WEBURLTITLE", context.getString(R.string.others_middle_car));
                context.startActivity(intent);
            }
        });
    }
}
