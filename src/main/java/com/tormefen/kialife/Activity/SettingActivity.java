/*
 * A settings screen with back, logout (after confirmation), change password, terms, privacy, a
 * version label and a push-notification switch. Change password opens KiaSettingPwdActivity in
 * "IChangePwd" mode. allowBroadcast holds "1" or "0": it is read from the server when the screen
 * starts, flipped locally on each tap and sent back to the server. The switch icon is redrawn only
 * inside server callbacks. Logout clears the stored login and the session only after
 * RemoteApi.logout calls back, then finishes with result code 2.
 */
package com.tormefen.kialife.Activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormefen.kialife.Activity.KiaWeb.KiaWebActivity;
import com.tormefen.kialife.callback.Callback;
import com.tormefen.kialife.entity.BroadcastConfig;
import com.tormefen.kialife.entity.BroadcastConfigResult;
import com.tormefen.kialife.prefs.AppPreferenceStore;
import com.tormefen.kialife.util.AppUtils;
import com.tormefen.kialife.util.RemoteApi;
import com.simedarby.kialife.R;

import com.google.gson.Gson;

public class SettingActivity extends BaseActivity {
    /**
     * Starts as "1" until the query response replaces it.
     */
    String allowBroadcast = "1";
    ImageView pushSwitch;

    private void updatePushIcon() {
        // Only "1" shows btn_yes; every other value shows btn_on.
        if (allowBroadcast.equals("1")) {
            pushSwitch.setImageResource(R.mipmap.btn_yes);
        } else {
            pushSwitch.setImageResource(R.mipmap.btn_on);
        }
    }

    private void savePushSetting() {
        // The field has already been flipped before this request. The icon changes only when the
        // callback runs, so until then the icon shows the old state while the field holds the new
        // one.
        RemoteApi.updateBroadcastConfig(context, allowBroadcast, new Callback() {
            @Override
            public void call(Object data) {
                updatePushIcon();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initViews();
    }

    private void loadPushSetting() {
        RemoteApi.queryBroadcastConfig(context, new Callback() {
            @Override
            public void call(Object data) {
                Gson gson = new Gson();
                // The callback data is cast to a String and parsed as JSON. The response's
                // allow_broadcast value replaces the field.
                BroadcastConfigResult configResult = gson.fromJson((String)data, BroadcastConfigResult.class);
                BroadcastConfig responseInfo = configResult.getResponseInfo();
                allowBroadcast = responseInfo.getAllow_broadcast();
                updatePushIcon();
            }
        });
    }

    private void initViews() {
        ImageView leftSlider = (ImageView) findViewById(R.id.leftAction);
        leftSlider.setImageResource(R.mipmap.icon_header_back);
        leftSlider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView titleTxt = (TextView) findViewById(R.id.titleTxt);
        titleTxt.setText(getString(R.string.set_title));

        TextView logoutTxt = (TextView) findViewById(R.id.logoutTxt);
        logoutTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A two-action dialog. Only the confirm action has a runnable; cancel passes null.
                AppUtils.showExtendedTwoActionDialog(context,
                        null,
                        getString(R.string.logoutMsg),
                        getString(R.string.confirmTxt),
                        getString(R.string.cancelTxt),
                        new Runnable() {
                            @Override
                            public void run() {
                                // Runs only after the user confirms. The stored login and the session
                                // are cleared only once the logout callback runs.
                                RemoteApi.logout(context, new Callback() {
                                    @Override
                                    public void call(Object data) {
                                        AppPreferenceStore.clearLoginData(context);

                                        kiaApplication.clearSession();
                                        // Result code 2 is set before finish so the activity that
                                        // started this screen receives it.
                                        setResult(2);
                                        finish();
                                    }
                                });
                            }
                        },
                        null);
            }
        });

        TextView changeTxt = (TextView) findViewById(R.id.changeTxt);
        changeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent kiaSettingPwdIntent = new Intent(context, KiaSettingPwdActivity.class);
                kiaSettingPwdIntent.putExtra("WhereFrom", "IChangePwd");
                // The vehicle id is sent as the "PHONE" extra, which the password screen formats
                // as its title.
                kiaSettingPwdIntent.putExtra("PHONE", kiaApplication.getVehicleId());
                startActivity(kiaSettingPwdIntent);
            }
        });

        TextView termToUseTxt = (TextView) findViewById(R.id.termToUseTxt);
        termToUseTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent service = new Intent(context, KiaWebActivity.class);
                // Reads the URL from the application's init info, so that info must already be
                // loaded when this is tapped.
                service.putExtra("WEBURL", kiaApplication.getInitInfo().getUrl_info().getTermToUse());
                service.putExtra("WEBURLTITLE", context.getString(R.string.set_service));
                context.startActivity(service);
            }
        });

        TextView privacyTxt = (TextView) findViewById(R.id.privacyTxt);
        privacyTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent privacy = new Intent(context, KiaWebActivity.class);
                privacy.putExtra("WEBURL", kiaApplication.getInitInfo().getUrl_info().getPrivacy());
                privacy.putExtra("WEBURLTITLE", context.getString(R.string.set_privacy));
                context.startActivity(privacy);
            }
        });

        TextView versionTxt = (TextView) findViewById(R.id.versionTxt);
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    getPackageName(), 0);
            versionTxt.setText(context.getString(R.string.version) + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }

        pushSwitch = (ImageView) findViewById(R.id.pushImg);
        pushSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Flips between the two values, for example "1" to "0", and then sends the new
                // value to the server.
                if (allowBroadcast.equals("1")) {
                    allowBroadcast = "0";
                } else {
                    allowBroadcast = "1";
                }

                savePushSetting();
            }
        });

        // Runs after pushSwitch has been assigned, because the query callback updates that view.
        loadPushSetting();
    }
}
