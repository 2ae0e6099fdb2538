/*
 * Shows current fuel prices over the same full-screen header used by the driving screen. initViews
 * binds six TextViews, one per fuel grade plus an effective-date label, and then calls
 * loadOilPrices. The price request returns a JSON array of product rows. Each row's product name
 * selects the TextView that receives its list price, formatted through
 * NumberFormatUtils.formatOneDecimal, and rows with unknown names are skipped.
 */
package com.tormefen.kialife.Activity.KIA2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormefen.kialife.Activity.BaseActivity;
import com.tormefen.kialife.callback.Callback;
import com.tormefen.kialife.util.NumberFormatUtils;
import com.tormefen.kialife.util.RemoteApi;
import com.tormefen.kialife.util.ScreenUtils;
import com.simedarby.kialife.R;

public class KiaOilActivity extends BaseActivity {
    private ImageView headImg,headUpImg;
    private TextView oil98Txt,oil95Txt,oil92Txt,oilGasoholTxt,oilDieselTxt,dateTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kia_oil);
        initViews();
    }

    private void initViews(){
        ScreenUtils.setFullScreen((Activity) context);

        ((ImageView)findViewById(R.id.leftAction)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.titleTxt)).setText(getString(R.string.driving_oil));

        headImg = (ImageView)findViewById(R.id.headImg);
        headUpImg = (ImageView)findViewById(R.id.headUpImg);

        // Deferred with post until the view is attached. It stretches both header images to the
        // screen height and then loads the init-info background into headImg.
        headImg.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)headImg.getLayoutParams();
                layoutParams.height = ScreenUtils.getScreenHeight(context);
                headImg.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)headUpImg.getLayoutParams();
                layoutParams2.height = ScreenUtils.getScreenHeight(context);
                headUpImg.setLayoutParams(layoutParams2);
                Glide.with(context).load(kiaApplication.getInitInfo().getBackground_info().getS()).into(headImg);
            }
        });

        // Looked up before loadOilPrices is called, so the reply callback finds these fields
        // assigned.
        oil98Txt = (TextView)findViewById(R.id.oil98);
        oil95Txt = (TextView)findViewById(R.id.oil95);
        oil92Txt = (TextView)findViewById(R.id.oil92);
        oilGasoholTxt = (TextView)findViewById(R.id.oilGasohol);
        oilDieselTxt = (TextView)findViewById(R.id.oilDiesel);
        dateTxt = (TextView)findViewById(R.id.dateTxt);

        loadOilPrices();
    }

    private void loadOilPrices() {
        RemoteApi.fetchCpcPriceList(context, new Callback() {
            @Override
            public void call(Object response) {
                // Unlike the other screens' callbacks, this one receives an already parsed Gson
                // JsonArray rather than a JSON string, so no fromJson step is needed.
                JsonArray gsonArray = (JsonArray)response;
                for (int i = 0; i < gsonArray.size(); i++) {
                    JsonObject jsonObject = gsonArray.get(i).getAsJsonObject();
                    // Rows are matched on the exact product-name value with equals. Any other name
                    // changes no label, and a label with no matching row keeps whatever text it
                    // had.
                    String type = jsonObject.get("產品名稱").getAsString();
                    // Only the row matched here also sets the date label, so the date shown is
                    // this row's effective time; without such a row, dateTxt is left unchanged.
                    if (type.equals("98無鉛汽油")) {
                        // The price is read as a string and passed to formatOneDecimal, whose
                        // result becomes the label text.
                        oil98Txt.setText(NumberFormatUtils.formatOneDecimal(jsonObject.get("參考牌價").getAsString()));
                        String date = jsonObject.get("牌價生效時間").getAsString();
                        // The localized prefix and the raw date string are joined directly, with
                        // no separator added.
                        dateTxt.setText(getString(R.string.oil_date) + date);
                    } else if (type.equals("95無鉛汽油")) {
                        oil95Txt.setText(NumberFormatUtils.formatOneDecimal(jsonObject.get("參考牌價").getAsString()));
                    } else if (type.equals("92無鉛汽油")) {
                        oil92Txt.setText(NumberFormatUtils.formatOneDecimal(jsonObject.get("參考牌價").getAsString()));
                    } else if (type.equals("酒精汽油")) {
                        oilGasoholTxt.setText(NumberFormatUtils.formatOneDecimal(jsonObject.get("參考牌價").getAsString()));
                    } else if (type.equals("超級柴油")) {
                        oilDieselTxt.setText(NumberFormatUtils.formatOneDecimal(jsonObject.get("參考牌價").getAsString()));
                    }
                }
            }
        });
    }
}
