/*
 * Lets the user enter the code sent after registration or a forgotten-password request. Two
 * countdowns run from resendStartTime: a 30-second lock on resending and a 300-second display of
 * how long the code stays valid. Each ticker reposts itself every second; onStop removes them, and
 * onResume recomputes the remaining time from the wall clock. Next sends the code to
 * verifyRegisterId or checkIdForPwd, chosen by the WhereFrom extra. It then opens
 * KiaSettingPwdActivity with the same WhereFrom value and the phone.
 */
package com.tormefen.kialife.Activity.LoginRegistration;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormefen.kialife.Activity.BaseActivity;
import com.tormefen.kialife.Activity.KiaSettingPwdActivity;
import com.tormefen.kialife.Activity.MainTabActivity;
import com.tormefen.kialife.callback.Callback;
import com.tormefen.kialife.util.AppUtils;
import com.tormefen.kialife.util.RemoteApi;
import com.tormefen.kialife.view.BlurringView;
import com.simedarby.kialife.R;

public class KiaVerificationActivity extends BaseActivity{

    EditText codeEt;
    String phone;
    TextView resendTxt, codeValidTxt;
    /**
     * whereFrom is "Reg" for registration and anything else for the forgotten-password flow.
     * carNum is read only in the "Reg" case.
     */
    String whereFrom, carNum;

    private Handler resendHandler = new Handler();
    private long resendIntervalMs = 30000; // 30 seconds (min)
    private long resendRemainingMs = 0;		// default unlocked
    /**
     * Time of the most recent code send. Both timers derive their remaining time from it.
     */
    private long resendStartTime = 0;
    private long resendElapsedMs = 0;

    private Handler validHandler = new Handler();
    private long validityMs = 300000; // 300 seconds (5 minutes)
    private long validRemainingMs = 0;
    private long validElapsedMs = 0;

    /**
     * Reposts itself first, then shows whole seconds left and subtracts one second. Example: at
     * 29,500 ms it shows 29s and drops to 28,500. Once under 1000 it sets zero and removes the
     * repost it just made. It then shows the resend text and enables a one-time resend click.
     */
    private Runnable resendTicker = new Runnable() {
        @Override
        public void run() {
            resendHandler.postDelayed(this, 1000);

            long secondsLeft = resendRemainingMs / 1000;
            resendTxt.setText(getString(R.string.ver_no_newsletter) +  "(" + secondsLeft + "s)");

            if(resendRemainingMs >= 1000){
                resendRemainingMs -= 1000;
            } else{
                resendRemainingMs = 0;
                resendHandler.removeCallbacks(resendTicker);
                resendTxt.setText(getString(R.string.ver_resend_newsletter));
                resendTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The resend repeats the original request: register with the car number
                        // for "Reg", or forgetPassword otherwise. Both callbacks are empty.
                        if(whereFrom.equals("Reg")){
                            RemoteApi.register(context, phone, carNum, new Callback() {
                                @Override
                                public void call(Object jsonResult) {

                                }
                            });

                        }else{
                            RemoteApi.forgetPassword(context, phone, new Callback() {
                                @Override
                                public void call(Object jsonResult) {

                                }
                            });
                        }
                        // Resetting the start time and calling restoreTimers restarts both
                        // countdowns from a full 30 s and 300 s. Removing the listener stops
                        // further resends until the lock ends again.
                        resendStartTime = System.currentTimeMillis();
                        restoreTimers(); // Just to restart timers apt for new conditions
                        resendTxt.setOnClickListener(null);
                    }
                });
            }
        }
    };

    private Runnable validTicker = new Runnable() {
        @Override
        public void run() {
            // Same ticking scheme as resendTicker, but when it reaches zero it only shows the
            // expired text. The Next button does not look at validRemainingMs.
            validHandler.postDelayed(this, 1000);

            long secondsLeft = validRemainingMs / 1000;
            codeValidTxt.setText(getString(R.string.ver_code_valid) + "(" + secondsLeft + "s)");

            if(validRemainingMs >= 1000){
                validRemainingMs -= 1000;
            } else {
                validRemainingMs = 0;
                validHandler.removeCallbacks(validTicker);
                codeValidTxt.setText(getString(R.string.ver_code_valid_passed));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kia_verification);
        initViews();
    }

    @Override
    protected void onResume () {
        super.onResume();

        // Only timers still running when the screen stopped are restarted. Recomputing from
        // resendStartTime counts the time spent in the background.
        if(resendRemainingMs > 0){
            resendElapsedMs = System.currentTimeMillis() - resendStartTime;
            resendRemainingMs = resendIntervalMs - resendElapsedMs;
            resendHandler.removeCallbacks(resendTicker); // To prevent duplicates
            resendHandler.postDelayed(resendTicker, 1000);
        }

        if(validRemainingMs > 0){
            // Validity is also measured from resendStartTime, the time of the last send.
            validElapsedMs = System.currentTimeMillis() - resendStartTime;
            validRemainingMs = validityMs - validElapsedMs;
            validHandler.removeCallbacks(validTicker); // To prevent duplicates
            validHandler.postDelayed(validTicker, 1000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops both tickers while the screen is not visible. The remaining values are kept so
        // onResume can tell which timers were running.
        resendHandler.removeCallbacks(resendTicker);
        validHandler.removeCallbacks(validTicker);
    }

    private void initViews(){
        BlurringView blurringView = (BlurringView) findViewById(R.id.blurring_view);
        MainTabActivity mainTabActivity=MainTabActivity.instance;
        if (mainTabActivity!=null){
            mainTabActivity.applyBlur(blurringView);
        }
        // Get the data passed by the previous screen
        whereFrom = getIntent().getStringExtra("WhereFrom");
        // WhereFrom must be present, because equals is called on it directly.
        if (whereFrom.equals("Reg")) {
            phone = getIntent().getStringExtra("PHONE");
            carNum = getIntent().getStringExtra("CarNum");
        } else {
            phone = getIntent().getStringExtra("PHONE");
        }
        ImageView cancelImg=(ImageView)findViewById(R.id.rightAction);
        cancelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboardAndFinish(context);
            }
        });
        codeEt = (EditText) findViewById(R.id.numEt);
        TextView titleMsgTxt=(TextView)findViewById(R.id.titleMsgTxt);
        // Shows the target phone, formatted by AppUtils, under the title message.
        titleMsgTxt.setText(getString(R.string.ver_title_msg) + "\n" + AppUtils.formatPhoneNumber(context, phone));
        TextView nextTxt=(TextView)findViewById(R.id.nextTxt);
        nextTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String verificationCode = codeEt.getText().toString();
                // Codes shorter than six characters are rejected locally with ver_verify_hint
                // before any network call.
                if(!TextUtils.isEmpty(verificationCode) && verificationCode.length() >= 6){
                    if(whereFrom.equals("Reg")) {
                        RemoteApi.verifyRegisterId(context, phone, verificationCode, new Callback() {
                            @Override
                            public void call(Object jsonResult) {
                                Intent settingIntent = new Intent(context, KiaSettingPwdActivity.class);
                                settingIntent.putExtra("WhereFrom", "Reg");
                                settingIntent.putExtra("PHONE", phone);
                                startActivity(settingIntent);
                                finish();
                            }
                        });
                    }else{
                        RemoteApi.checkIdForPwd(context, phone, verificationCode, new Callback() {
                            @Override
                            public void call(Object jsonResult) {
                                Intent settingIntent = new Intent(context, KiaSettingPwdActivity.class);
                                settingIntent.putExtra("WhereFrom", "ForgetPwd");
                                settingIntent.putExtra("PHONE", phone);
                                startActivity(settingIntent);
                                finish();
                            }
                        });
                    }
                } else{
                    AppUtils.showSingleActionDialog(context, null, getString(R.string.ver_verify_hint), null);
                }

            }
        });

        resendTxt = (TextView) findViewById(R.id.reSendTxt);
        codeValidTxt = (TextView)findViewById(R.id.codeValidTxt);
        // The clock starts when the screen opens, just after the previous screen requested the
        // code.
        resendStartTime = System.currentTimeMillis();
        restoreTimers();
    }

    /**
     * Each timer restarts only if its window has not yet passed. Example: 10 s after the send,
     * resendRemainingMs is 20,000 and validRemainingMs is 290,000. Both tickers first fire one
     * second later.
     */
    private void restoreTimers() {
        long currentMillis = System.currentTimeMillis();


        if((currentMillis - resendStartTime) <= resendIntervalMs){
            resendElapsedMs = System.currentTimeMillis() - resendStartTime;
            resendRemainingMs = resendIntervalMs - resendElapsedMs;
            resendHandler.removeCallbacks(resendTicker); // To prevent duplicates
            resendHandler.postDelayed(resendTicker, 1000);
        }

        if((currentMillis - resendStartTime) <= validityMs){
            validElapsedMs = System.currentTimeMillis() - resendStartTime;
            validRemainingMs = validityMs - validElapsedMs;
            validHandler.removeCallbacks(validTicker); // To prevent duplicates
            validHandler.postDelayed(validTicker, 1000);
        }
    }
}
