package com.tormefen.kialife.Activity.KIA2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.tormefen.kialife.Activity.BaseActivity;
import com.tormefen.kialife.util.AppUtils;
import com.tormefen.kialife.util.RemoteApi;
import com.simedarby.kialife.R;

public class KiaShareActivity extends BaseActivity {

    /**
     * Both are read from the launching intent's BrandId and BrandUrl extras, and are null if the
     * caller omitted them.
     */
    String brandId, brandUrl;
    ShareDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_kia_share);

        initViews();
    }

    private void initViews() {
        brandId = getIntent().getStringExtra("BrandId");
        brandUrl = getIntent().getStringExtra("BrandUrl");

        // Created once per activity and reused on every Facebook tap.
        shareDialog = new ShareDialog(this);

        TextView closeTxt = (TextView)findViewById(R.id.closeTxt);
        closeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KiaShareActivity.this.finish();
                // Called right after finish, so the exit uses fade animations instead of the
                // default transition.
                KiaShareActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        ImageView fbImg = (ImageView)findViewById(R.id.fbImg);
        fbImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same gate guards all three buttons; tracking and sharing happen only when it
                // returns true.
                if (!AppUtils.canTriggerAction()) {
                    return;
                }

                // Reported before the dialog opens, so the share is counted even if the user then
                // cancels.
                trackShare("facebook");

                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(brandUrl))
                        .build();

                shareDialog.show(content);
            }
        });

        ImageView lineImg = (ImageView)findViewById(R.id.lineImg);
        lineImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.canTriggerAction()) {
                    return;
                }

                trackShare("line");

                // brandUrl is appended as is after the question mark.
                Uri imageUri = Uri.parse("line://msg/text/?" + brandUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, imageUri);
                // Launches only if some installed app handles this URI; otherwise the tap records
                // the share and shows nothing.
                if (canResolveIntent(intent)) {
                    startActivity(intent);
                }
            }
        });

        ImageView copyImg = (ImageView)findViewById(R.id.copyImg);
        copyImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.canTriggerAction()) {
                    return;
                }

                trackShare("copy");

                ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text",brandUrl);
                clipboard.setPrimaryClip(clip);

                Toast.makeText(getApplicationContext(),"複製連結完成",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the brand id together with a channel label: facebook, line or copy.
     */
    private void trackShare(String target) {
        RemoteApi.requestActivityShare(context, brandId, target);
    }

    /**
     * True when at least one activity matches the intent, queried with no flags.
     */
    boolean canResolveIntent(Intent intent) {
        return !getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
