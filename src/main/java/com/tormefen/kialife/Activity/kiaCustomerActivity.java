/*
 * Customer home screen: setupViews wires every tile to the screen it opens and sizes the content
 * area once the layout has been measured. Web tiles read their URLs from the application's init
 * info at click time and pass them as the "WEBURL" extra together with a title. A badge on the
 * notification icon shows the stored unread count, is cleared when the history opens, and is
 * refreshed when the observer call() receives type 20. The background image is loaded with Glide
 * after the first layout and scaled to the view's width. An arrow animation runs only while the
 * screen is resumed.
 */
package com.tormefen.kialife.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormefen.kialife.Activity.KIA2.KiaCarPartsActivity;
import com.tormefen.kialife.Activity.KIA2.KiaDrivingInfoActivity;
import com.tormefen.kialife.Activity.KiaWeb.KiaWebActivity;
import com.tormefen.kialife.Activity.KiaWeb.KiaWebServerActivity;
import com.tormefen.kialife.Activity.LoginRegistration.KiaLoginActivity;
import com.tormefen.kialife.prefs.AppPreferenceStore;
import com.tormefen.kialife.util.ScreenUtils;
import com.tormefen.kialife.view.BadgeView;
import com.simedarby.kialife.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class kiaCustomerActivity extends BaseActivity {

    LinearLayout headerLayout, subHeaderLayout, contentLayout;
    RelativeLayout customerLayout;
    ImageView bgImage, arrowImage, notifyImage;
    /**
     * Started in onResume and stopped in onPause; setupViews must assign it before either runs,
     * which onCreate guarantees.
     */
    AnimationDrawable arrowAnimation;
    /**
     * Attached to notifyImage and shared by the setup code, the notification click handler and
     * call().
     */
    BadgeView badgeView;

    private void setupViews() {

        ((LinearLayout) findViewById(R.id.ownerLin)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // go login
                Intent SiaLoginIntent = new Intent(context, KiaLoginActivity.class);
                startActivity(SiaLoginIntent);
            }
        });

        // The drawable is cast to an animation list here; it animates only once onResume starts
        // it.
        arrowAnimation = (AnimationDrawable) context.getResources().getDrawable(R.drawable.arrow_animate);
        arrowImage = (ImageView) findViewById(R.id.arrowImg);
        arrowImage.setImageDrawable(arrowAnimation);

        customerLayout = (RelativeLayout) findViewById(R.id.customerRel);
        subHeaderLayout = (LinearLayout) findViewById(R.id.subHeaderLin);
        contentLayout = (LinearLayout) findViewById(R.id.contentLin);

        headerLayout = (LinearLayout)findViewById(R.id.headerLin);
        // Posting defers the sizing until after the first layout pass, when getHeight() returns
        // measured values instead of zero.
        headerLayout.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams contentParam = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                // The content area gets what remains of the customer layout after the header, the
                // sub-header and a 40dp margin: for example 1800 - 300 - 200 - 120 (40dp at 3x
                // density) gives 1180 px.
                contentParam.height = customerLayout.getHeight()
                        - headerLayout.getHeight()
                        - subHeaderLayout.getHeight()
                        - ScreenUtils.dpToPx(context, 40.0F);
                contentLayout.setLayoutParams(contentParam);
            }
        });

        notifyImage = (ImageView) findViewById(R.id.notifyImg);
        badgeView = new BadgeView(context, notifyImage);
        // The unread count is stored as a string; an empty or missing value leaves the badge
        // hidden.
        if (!TextUtils.isEmpty(AppPreferenceStore.getUnreadCount(context))) {
            badgeView.setText(AppPreferenceStore.getUnreadCount(context));
            badgeView.setBadgePosition(2);
            badgeView.show();
        }

        ((LinearLayout) findViewById(R.id.notifyLin)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open push notification list
                AppPreferenceStore.clearUnreadCount(context);
                badgeView.hide();

                Intent notificationIntent = new Intent(context, KiaNotifyHistoryActivity.class);
                context.startActivity(notificationIntent);

            }
        });

        ((LinearLayout) findViewById(R.id.newsLin)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open news webview
                Intent SiaWebActivityIntent = new Intent(context, KiaWebActivity.class);
                // The URL is read from init info on each click rather than cached; the title extra
                // labels the web screen.
                SiaWebActivityIntent.putExtra("WEBURL", kiaApplication.getInitInfo().getUrl_info().getNews());
                SiaWebActivityIntent.putExtra("WEBURLTITLE", context.getString(R.string.menuTxt2));
                context.startActivity(SiaWebActivityIntent);
            }
        });

        ((LinearLayout)findViewById(R.id.carInfoLin)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //open car info webview
                Intent SiaWebActivityIntent = new Intent(context, KiaWebActivity.class);
                SiaWebActivityIntent.putExtra("WEBURL", kiaApplication.getInitInfo().getUrl_info().getCarInfo());
                SiaWebActivityIntent.putExtra("WEBURLTITLE", context.getString(R.string.menuTxt6));
                context.startActivity(SiaWebActivityIntent);
            }
        });

        ((LinearLayout)findViewById(R.id.othersLin)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open External Link option activity
                Intent OthersLinkIntent = new Intent(context, KiaOthersLinkActivity.class);
                context.startActivity(OthersLinkIntent);
            }
        });

        ((LinearLayout)findViewById(R.id.brandLin)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //open Kia Webview
                Intent testIntent = new Intent(context, KiaWebActivity.class);
                // Same web screen as the news tile, pointed at the getElectricvehicle URL with its
                // own title.
                testIntent.putExtra("WEBURL", kiaApplication.getInitInfo().getUrl_info().getElectricvehicle());
                testIntent.putExtra("WEBURLTITLE", context.getString(R.string.menuTxt11));
                context.startActivity(testIntent);
            }
        });

        ((LinearLayout)findViewById(R.id.carPartLin)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // go my car part page
                Intent SiaCarPartsActivityIntent = new Intent(context, KiaCarPartsActivity.class);
                context.startActivity(SiaCarPartsActivityIntent);
            }
        });

        ((LinearLayout)findViewById(R.id.drivingLin)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // go driving info page
                Intent SiaDrivingInfoActivityIntent = new Intent(context, KiaDrivingInfoActivity.class);
                context.startActivity(SiaDrivingInfoActivityIntent);
            }
        });

        bgImage = (ImageView)findViewById(R.id.customerBgImg);
        // The MATRIX scale type makes the view draw with the image matrix set below instead of
        // fitting the bitmap itself.
        bgImage.setScaleType(ImageView.ScaleType.MATRIX);
        bgImage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener removes itself at once, so the image is requested only on the first
                // layout, when the view's width is known.
                bgImage.removeOnLayoutChangeListener(this);
                Glide.with(context)
                        .load(kiaApplication.getInitInfo().getBackground_info().getL())
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                Matrix matrix = bgImage.getImageMatrix();
                                // Resetting drops any earlier transform so the scale is not
                                // compounded.
                                matrix.reset();

                                float targetWidth = bgImage.getWidth();

                                // scale the background to fill the view width
                                float scale = targetWidth / bitmap.getWidth();

                                // Scaling from the top-left corner by the width ratio fills the
                                // width and keeps the aspect: a 720 px wide bitmap in a 1080 px
                                // view gets 1.5, and its height grows by the same factor, running
                                // past the bottom of the view if the bitmap is taller.
                                matrix.postScale(scale, scale, 0, 0);
                                bgImage.setImageMatrix(matrix);
                                bgImage.setImageBitmap(bitmap);
                            }
                        });
            }
        });

        ((TextView)findViewById(R.id.leftTxt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open service locate page
                Intent intent = new Intent(context, KiaWebServerActivity.class);
                intent.putExtra("WEBURL", kiaApplication.getInitInfo().getUrl_info().getServiceLocate());
                intent.putExtra("WebServerType", "ServiceLocate");
                // Both bottom texts open the service-locate web screen with GPS requested; they
                // differ only in the "ServiceLocate" value, "1" here.
                intent.putExtra("ServiceLocate", "1");

                intent.putExtra("OpenGPS", "OpenGPS");

                context.startActivity(intent);

            }
        });
        ((TextView)findViewById(R.id.rightTxt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open service locate page
                Intent intent = new Intent(context, KiaWebServerActivity.class);
                intent.putExtra("WEBURL", kiaApplication.getInitInfo().getUrl_info().getServiceLocate());
                intent.putExtra("WebServerType", "ServiceLocate");
                // Same page as the left text, with "2" as the "ServiceLocate" value.
                intent.putExtra("ServiceLocate", "2");

                intent.putExtra("OpenGPS", "OpenGPS");

                context.startActivity(intent);

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_kia_customer);

        setupViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping while paused keeps the animation from running on a hidden screen; onResume
        // restarts it.
        arrowAnimation.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        arrowAnimation.start();
    }

    @Override
    public void call(final Object type, Object value) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // type must be a non-null Integer for this cast. Only 20 refreshes the badge,
                // which shows the stored count or hides it when the count is empty.
                if ((int)type == 20) {
                    if (!TextUtils.isEmpty(AppPreferenceStore.getUnreadCount(context))) {
                        badgeView.setText(AppPreferenceStore.getUnreadCount(context));
                        badgeView.setBadgePosition(2);
                        badgeView.show();
                    } else {
                        badgeView.hide();
                    }
                }
            }
        });
    }

}
