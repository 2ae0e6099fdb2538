/*
 * Forgotten-password entry screen. It checks that a phone was entered and has a valid mobile
 * format, then asks the server to send a code through RemoteApi.forgetPassword. When that call
 * reports back, it opens KiaVerificationActivity with WhereFrom set to "ForgetPwd" and closes
 * itself, so Back skips this form.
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
import com.tormefen.kialife.callback.Callback;
import com.tormefen.kialife.util.AppUtils;
import com.tormefen.kialife.util.RemoteApi;
import com.tormefen.kialife.view.BlurringView;
import com.simedarby.kialife.R;

public class kiaForgetPwdActivity extends BaseActivity {

    EditText phoneEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kia_forget_pwd);
        initViews();
    }

    private void initViews() {
        BlurringView blurringView = (BlurringView) findViewById(R.id.blurring_view);
        MainTabActivity mainTabActivity=MainTabActivity.instance;
        // The background is blurred only while MainTabActivity.instance exists.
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
        phoneEt = (EditText) findViewById(R.id.phoneEt);
        TextView nextTxt=(TextView)findViewById(R.id.nextTxt);
        nextTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = phoneEt.getText().toString();

                // The empty check comes first, so a blank field shows all_fields_required rather
                // than the phone-format error.
                if ( TextUtils.isEmpty(phone)) {
                    AppUtils.showSingleActionDialog(context, null, getString(R.string.all_fields_required), null);
                }else if(!AppUtils.isValidMobileNumber(phone)){
                    AppUtils.showSingleActionDialog(context, null, getString(R.string.phone_form_error), null);
                } else{
                    RemoteApi.forgetPassword(context, phone, new Callback() {
                        @Override
                        public void call(Object jsonResult) {
                            Intent verifiIntent = new Intent(context, KiaVerificationActivity.class);
                            // These extra keys match what KiaVerificationActivity reads.
                            // "ForgetPwd" makes it resend with forgetPassword and verify with
                            // checkIdForPwd.
                            verifiIntent.putExtra("WhereFrom", "ForgetPwd");
                            verifiIntent.putExtra("PHONE", phone);
                            startActivity(verifiIntent);
                            finish();
                        }
                    });
                }
            }
        });
        TextView regTxt=(TextView)findViewById(R.id.regTxt);
        regTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent regIntent = new Intent(context, kiaRegActivity.class);
                startActivity(regIntent);
                // Register replaces this screen, as the login screen's links do.
                finish();
            }
        });
    }
}
