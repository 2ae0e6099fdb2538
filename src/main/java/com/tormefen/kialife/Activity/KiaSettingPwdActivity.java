/*
 * Lets the user set a new password in one of two modes, chosen by the "WhereFrom" extra. In
 * "IChangePwd" mode the user enters the old password, the new one and a repeat; in any other mode
 * (the caller in this set passes "ForgetPwd") the user enters only the new one and a repeat. Each
 * tap on confirm re-reads the mode, validates the fields locally and then calls
 * RemoteApi.changePassword. On success a dialog is shown, and its action closes the screen; in the
 * non-change mode that action first clears badges and reloads the first tab group. Callers must
 * supply "WhereFrom", because the mode checks call equals on it.
 */
package com.tormefen.kialife.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormefen.kialife.ActivityGroup.ActivityGroup1;
import com.tormefen.kialife.callback.Callback;
import com.tormefen.kialife.prefs.AppPreferenceStore;
import com.tormefen.kialife.util.AppUtils;
import com.tormefen.kialife.util.RemoteApi;
import com.tormefen.kialife.view.BlurringView;
import com.simedarby.kialife.R;

public class KiaSettingPwdActivity extends BaseActivity {
    String whereFrom;
    EditText owdPwdEt, newPwdEt, rePwdEt;
    String phone;

    private void setupViews() {
        BlurringView blurringView = (BlurringView) findViewById(R.id.blurring_view);

        // The blur source only exists while the tab activity is alive, because
        // MainTabActivity.onDestroy sets this static field back to null.
        MainTabActivity activity = MainTabActivity.instance;
        if (activity != null)
            activity.applyBlur(blurringView);

        whereFrom = getIntent().getStringExtra("WhereFrom");
        phone = getIntent().getStringExtra("PHONE");

        TextView titleMsgTxt = (TextView) findViewById(R.id.titleMsgTxt);
        // The title shows the "PHONE" extra after formatting. SettingActivity fills that extra
        // with the vehicle id.
        titleMsgTxt.setText(AppUtils.formatPhoneNumber(context, phone));

        ImageView backImg = (ImageView) findViewById(R.id.rightAction);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AppUtils.hideKeyboardAndFinish(context);
            }
        });

        owdPwdEt = (EditText) findViewById(R.id.owdPwdEt);
        newPwdEt = (EditText) findViewById(R.id.newPwdEt);
        rePwdEt = (EditText) findViewById(R.id.rePwdEt);

        // Only "IChangePwd" makes the old-password field visible. Any other value keeps the
        // layout's default visibility for that field and, below, is validated like the
        // forgotten-password mode.
        if (whereFrom.equals("IChangePwd")) {
            owdPwdEt.setVisibility(View.VISIBLE);
            newPwdEt.setHint(R.string.setpwd_old_new_pwd_hint);
            rePwdEt.setHint(R.string.setpwd_forget_re_pwd_hint);
        } else if (whereFrom.equals("ForgetPwd")) {
            newPwdEt.setHint(R.string.setpwd_forget_new_pwd_hint);
            rePwdEt.setHint(R.string.setpwd_forget_re_pwd_hint);
        }
        final TextView confirmTxt = (TextView) findViewById(R.id.confirmTxt);
        confirmTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                final String oldPwd = owdPwdEt.getText().toString();
                final String newPwd = newPwdEt.getText().toString();
                final String reNewPwd = rePwdEt.getText().toString();

                // Only change mode requires the old password. The other mode ignores that field
                // during validation.
                if (whereFrom.equals("IChangePwd")) {
                    if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(reNewPwd)) {
                        AppUtils.showSingleActionDialog(context, null, context.getString(R.string.setpwd_all_field_required), null);
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(reNewPwd)) {
                        AppUtils.showSingleActionDialog(context, null, context.getString(R.string.setpwd_all_field_required), null);
                        return;
                    }
                }

                // The checks run in a fixed order: empty fields, then length, then match. The
                // first check that fails shows its dialog and stops. Example: "abc12" typed twice
                // fails here at 5 characters, even though both entries match.
                if (newPwd.length() < 6 || reNewPwd.length() < 6) {
                    AppUtils.showSingleActionDialog(context, null, context.getString(R.string.setpwd_too_short), null);
                    return;
                }

                // The comparison is exact and case-sensitive, so "Secret1" and "secret1" are
                // rejected as different.
                if (!newPwd.equals(reNewPwd)) {
                    AppUtils.showSingleActionDialog(context, null, context.getString(R.string.setpwd_not_equal), null);
                    return;
                }

                if (whereFrom.equals("IChangePwd")) {
                    RemoteApi.changePassword(context, oldPwd, newPwd, new Callback() {
                        @Override
                        public void call(Object data) {
                            AppUtils.showSingleActionDialog(context, null, context.getString(R.string.setpwd_success), new Runnable() {
                                @Override
                                public void run() {
                                     // The screen closes only after the user dismisses the success
                                     // dialog.
                                     AppUtils.hideKeyboardAndFinish(context);
                                }
                            });
                        }
                    });
                } else {
                    // In this mode oldPwd is whatever the old-password field contains. That field
                    // was not made visible for this mode above.
                    RemoteApi.changePassword(context, oldPwd, newPwd, new Callback() {
                        @Override
                        public void call(Object data) {
                            AppUtils.showSingleActionDialog(context, null, context.getString(R.string.setpwd_success), new Runnable() {
                                @Override
                                public void run() {
                                    // On success in this mode, badges are cleared and the tab
                                    // group reloads its root view (now the owner screen) if that
                                    // group still exists, all before this screen closes.
                                    AppPreferenceStore.clearBadges(context);

                                    // The tab group is reloaded only if its static instance is
                                    // still set. When it is null, the reload is skipped and the
                                    // screen still closes.
                                    ActivityGroup1 activity = ActivityGroup1.instance;
                                    if (activity != null)
                                        activity.reloadRootView();

                                    AppUtils.hideKeyboardAndFinish(context);
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kia_setting_pwd);

        // setupViews looks up views by id, so it must run after setContentView.
        setupViews();
    }
}
