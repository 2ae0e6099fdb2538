/*
 * Login screen. It checks that phone and password are filled and that the phone has a valid mobile
 * format, then calls RemoteApi.login. When the login callback runs, it clears the stored badges,
 * rebuilds the first tab group's root view if that group exists, and closes with the keyboard
 * hidden. The forgot-password and register links open their screens and finish this one, so Back
 * does not return to the login form.
 */
package com.tormefen.kialife.Activity.LoginRegistration;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormefen.kialife.Activity.BaseActivity;
import com.tormefen.kialife.Activity.MainTabActivity;
import com.tormefen.kialife.ActivityGroup.ActivityGroup1;
import com.tormefen.kialife.callback.Callback;
import com.tormefen.kialife.prefs.AppPreferenceStore;
import com.tormefen.kialife.util.AppUtils;
import com.tormefen.kialife.util.RemoteApi;
import com.tormefen.kialife.view.BlurringView;
import com.simedarby.kialife.R;

public class KiaLoginActivity extends BaseActivity {

    EditText phoneField, passwordField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kia_login);
        initViews();
    }

    private void initViews() {
        BlurringView blurringView = (BlurringView) findViewById(R.id.blurring_view);
        // The blur is applied from MainTabActivity.instance only while that activity exists.
        // Otherwise the background is left unblurred.
        MainTabActivity mainTabActivity=MainTabActivity.instance;
        if (mainTabActivity!=null){
            mainTabActivity.applyBlur(blurringView);
        }
        ImageView cancelImg=(ImageView)findViewById(R.id.rightAction);
        cancelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboardAndFinish(context);
            }
        });
        phoneField = (EditText) findViewById(R.id.phoneEt);
        passwordField = (EditText) findViewById(R.id.pwdEt);
        TextView loginTxt=(TextView)findViewById(R.id.loginTxt);
        loginTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        TextView forgetTxt=(TextView)findViewById(R.id.forgetTxt);
        forgetTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent forgetPwdIntent = new Intent(context, kiaForgetPwdActivity.class);
                startActivity(forgetPwdIntent);
                // Finishing replaces login with the next screen in the back stack.
                finish();
            }
        });
        TextView reg=(TextView)findViewById(R.id.regTxt);
        reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent registerIntent = new Intent(context, kiaRegActivity.class);
                startActivity(registerIntent);
                finish();
            }
        });
    }

    private void login() {
        String phoneStr = phoneField.getText().toString();
        String passwordStr = passwordField.getText().toString();

        // Empty fields are checked before the mobile format, so an empty phone shows
        // all_fields_required rather than phone_form_error.
        if (!TextUtils.isEmpty(phoneStr) && !TextUtils.isEmpty(passwordStr)) {
            if (!AppUtils.isValidMobileNumber(phoneStr)) {
                AppUtils.showSingleActionDialog(context, null, getString(R.string.phone_form_error), null);
            }else{
                RemoteApi.login(context, phoneStr, passwordStr, new Callback() {
                    @Override
                    public void call(Object jsonResult) {
                        // Badge counts are cleared so the newly logged-in account starts with
                        // none.
                        AppPreferenceStore.clearBadges(context);
                        ActivityGroup1 activityGroup = ActivityGroup1.instance;
                        if (activityGroup!= null) {
                            // ActivityGroup1.instance may be null when that group was never
                            // created, and then no reload happens.
                            activityGroup.reloadRootView();
                        }
                        AppUtils.hideKeyboardAndFinish(context);
                    }
                });
            }
        } else {
            AppUtils.showSingleActionDialog(context, null, getString(R.string.all_fields_required), null);
        }
    }
}
