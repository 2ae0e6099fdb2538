/*
 * Hub screen for driving services: a full-screen header with a background image and four tiles
 * that open other screens. Two tiles open KiaWebServerActivity with a URL taken from the app's
 * init info plus an OpenGPS extra. One tile opens KiaWebActivity with a fixed address, and the
 * last opens KiaOilActivity. Both web screens receive the address under WEBURL and a title under
 * WEBURLTITLE.
 */
package com.tormefen.kialife.Activity.KIA2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tormefen.kialife.Activity.BaseActivity;
import com.tormefen.kialife.Activity.KiaWeb.KiaWebActivity;
import com.tormefen.kialife.Activity.KiaWeb.KiaWebServerActivity;
import com.tormefen.kialife.util.ScreenUtils;
import com.simedarby.kialife.R;

public class KiaDrivingInfoActivity extends BaseActivity {
    private ImageView headImg,headUpImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kia_driving_info);
        initViews();
    }

    private void initViews(){
        // The cast requires the inherited context field to be this activity.
        ScreenUtils.setFullScreen((Activity) context);

        ((ImageView)findViewById(R.id.leftAction)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.titleTxt)).setText(getString(R.string.driving_title));

        headImg = (ImageView)findViewById(R.id.headImg);
        headUpImg = (ImageView)findViewById(R.id.headUpImg);

        // Posted so it runs after the views are attached. Both header images are then stretched to
        // the full screen height (a screen 1920 px tall gives each a height of 1920) before the
        // background loads.
        headImg.post(new Runnable() {
            @Override
            public void run() {
                // The cast holds only while headImg's parent in the layout is a RelativeLayout;
                // the same applies to headUpImg below.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)headImg.getLayoutParams();
                layoutParams.height = ScreenUtils.getScreenHeight(context);
                headImg.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)headUpImg.getLayoutParams();
                layoutParams2.height = ScreenUtils.getScreenHeight(context);
                headUpImg.setLayoutParams(layoutParams2);
                // Only headImg receives the remote background from init info; headUpImg is resized
                // but nothing is loaded into it here.
                Glide.with(context).load(kiaApplication.getInitInfo().getBackground_info().getS()).into(headImg);
            }
        });

        ((LinearLayout)findViewById(R.id.gasLin)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, KiaWebServerActivity.class);
                intent.putExtra("WEBURL",kiaApplication.getInitInfo().getUrl_info().getGasStation());
                // The OpenGPS extra carries a value equal to its key name, and only the gas and
                // parking tiles add it.
                intent.putExtra("OpenGPS", "OpenGPS");
                intent.putExtra("WEBURLTITLE", context.getString(R.string.driving_gas));
                context.startActivity(intent);
            }
        });

        ((LinearLayout)findViewById(R.id.prakLin)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, KiaWebServerActivity.class);
                // Same flow as the gas tile; only the URL field taken from init info and the title
                // differ.
                intent.putExtra("WEBURL",kiaApplication.getInitInfo().getUrl_info().getParkingPlace());
                intent.putExtra("OpenGPS", "OpenGPS");
                intent.putExtra("WEBURLTITLE", context.getString(R.string.driving_prak));
                context.startActivity(intent);
            }
        });

        ((LinearLayout)findViewById(R.id.situationLin)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses KiaWebActivity instead, with a hard-coded address and no OpenGPS extra.
                Intent intent = new Intent(context, KiaWebActivity.class);
                intent.putExtra("WEBURL","https://1968.freeway.gov.tw/");
                intent.putExtra("WEBURLTITLE", context.getString(R.string.driving_situation));
                context.startActivity(intent);
            }
        });

        ((LinearLayout)findViewById(R.id.oilLin)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed; KiaOilActivity requests its own price data.
                Intent intent = new Intent(context, KiaOilActivity.class);
                context.startActivity(intent);
            }
        });
    }
}
