/*
 * Registration screen that collects a phone number and a car number, checks them locally, then
 * sends them through RemoteApi.register and, when the callback runs, opens KiaVerificationActivity
 * with both values. setupViews wires every control once, and it must run after setContentView in
 * onCreate because each findViewById needs the inflated layout. The other controls close the
 * screen, open the privacy page in KiaWebActivity, or go back to KiaLoginActivity.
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
import com.tormefen.kialife.Activity.KiaWeb.KiaWebActivity;
import com.tormefen.kialife.Activity.MainTabActivity;
import com.tormefen.kialife.callback.Callback;
import com.tormefen.kialife.util.AppUtils;
import com.tormefen.kialife.util.HtmlUtils;
import com.tormefen.kialife.util.RemoteApi;
import com.tormefen.kialife.util.UpperCaseTransformation;
import com.tormefen.kialife.view.BlurringView;
import com.simedarby.kialife.R;

public class kiaRegActivity extends BaseActivity {
    EditText phoneEdit;
    EditText carNumEdit;

    private void setupViews() {
        BlurringView blurringView =  (BlurringView) findViewById(R.id.blurring_view);

        // instance is a static field that can be null, and the blur is then skipped rather than
        // failing.
        MainTabActivity tab = MainTabActivity.instance;
        if (tab != null)
            tab.applyBlur(blurringView);

        // To set right corner button click listener
        ((ImageView) findViewById(R.id.rightAction)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyboardAndFinish(context);
            }
        });

        // To set phone edittext
        phoneEdit = (EditText) findViewById(R.id.phoneEt);

        // To set car num edittext
        carNumEdit = (EditText) findViewById(R.id.carNumEt);
        // A TransformationMethod only changes what is drawn, so getText still returns the typed
        // case, which is why the value is uppercased again before sending.
        carNumEdit.setTransformationMethod(new UpperCaseTransformation());

        // To set next click listener
        ((TextView)findViewById(R.id.nextTxt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String phone = phoneEdit.getText().toString();
                final String carNum = carNumEdit.getText().toString();
                // Checks run in order (empty field, phone format, missing dash) and the first
                // failure shows its dialog and returns, so only one error shows; for phone "" and
                // car "abc" the user sees only all_fields_required.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(carNum)) {
                    AppUtils.showSingleActionDialog(context, null, getString(R.string.all_fields_required), null);
                    return;
                }
                if(!AppUtils.isValidMobileNumber(phone)) {
                    AppUtils.showSingleActionDialog(context, null, getString(R.string.phone_form_error), null);
                    return;
                }
                if(!AppUtils.containsDash(carNum)) {
                    AppUtils.showSingleActionDialog(context, null, context.getString(R.string.carnum_error2), null);
                    return;
                }
                // For example "abc-123" is sent as "ABC-123", while the CarNum extra below still
                // carries carNum as typed.
                String carNumUpperCase = carNum.toUpperCase();
                RemoteApi.register(context, phone, carNumUpperCase, new Callback() {
                    @Override
                    public void call(Object data) {
                        // The callback's data argument is not used; only the typed phone and car
                        // number are passed on, and WhereFrom "Reg" tells the verification screen
                        // which flow it came from.
                        Intent i = new Intent(context, KiaVerificationActivity.class);
                        i.putExtra("WhereFrom", "Reg");
                        i.putExtra("PHONE", phone);
                        i.putExtra("CarNum", carNum);
                        startActivity(i);
                        // Finishing here takes registration off the back stack, so going back from
                        // verification does not return to this form.
                        finish();
                    }
                });
            }
        });

        // To set privacy text click listener
        TextView privacyTxt = (TextView)findViewById(R.id.privacyTxt);
        privacyTxt.setText(HtmlUtils.fromHtml(getString(R.string.reg_privacy)));
        privacyTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, KiaWebActivity.class);
                // The privacy URL is read from the application's init info each time the text is
                // tapped, not cached when the screen is built.
                i.putExtra("WEBURL", kiaApplication.getInitInfo().getUrl_info().getPrivacy());
                i.putExtra("WEBURLTITLE", context.getString(R.string.set_privacy));
                context.startActivity(i);
            }
        });

        // To set back click listener
        ((TextView)findViewById(R.id.backTxt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back opens the login screen as a new activity and finishes this one instead of
                // returning to whatever was below it.
                Intent i = new Intent(context, KiaLoginActivity.class);
                startActivity(i);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kia_reg);

        setupViews();
    }
}
