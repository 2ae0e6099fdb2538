/*
 * Shows a title and a plate field and checks the typed plate when the confirm button is pressed.
 * If it passes, the plate is sent upper-cased through RemoteApi.addRelation. On a failed check the
 * dialog stays open and an alert is shown through AppUtils on the opening Activity. The dialog
 * closes only from the request's callback or from cancel, and either action may be null.
 */
package com.tormefen.kialife.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.simedarby.kialife.R;
import com.tormefen.kialife.callback.Callback;
import com.tormefen.kialife.util.AppUtils;
import com.tormefen.kialife.util.RemoteApi;
import com.tormefen.kialife.util.UpperCaseTransformation;

/**
 * Asks for a plate number and adds that car to the user's cars. The plate is checked as on the
 * registration screen and sent upper-cased; once the server accepts it the dialog closes and the
 * confirm action runs. Cancel closes it and runs the cancel action.
 */
public class EditAlertDialog extends Dialog {
    /** The screen that opened the dialog: requests and alerts need an Activity. */
    private final Context activity;
    private final String title;
    private final String hint;
    private final Runnable confirmAction;
    private final Runnable cancelAction;

    public EditAlertDialog(Context context, int theme, String title, String hint,
                           Runnable confirmAction, Runnable cancelAction) {
        super(context, theme);
        this.activity = context;
        this.title = title;
        this.hint = hint;
        this.confirmAction = confirmAction;
        this.cancelAction = cancelAction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_alert);

        ((TextView) findViewById(R.id.alertTitleTxt)).setText(title);
        final EditText plateEdit = (EditText) findViewById(R.id.plateEt);
        plateEdit.setHint(hint);
        // The transformation changes only what is displayed, not the text itself, so the value is
        // upper-cased again before sending.
        plateEdit.setTransformationMethod(new UpperCaseTransformation());

        findViewById(R.id.firstBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String plate = plateEdit.getText().toString();
                // Empty text is checked first, so the dash check never sees an empty plate.
                if (TextUtils.isEmpty(plate)) {
                    AppUtils.showSingleActionDialog(activity, null, activity.getString(R.string.all_fields_required), null);
                    return;
                }
                // A plate that fails AppUtils.containsDash gets the carnum_error2 alert, and no
                // request is sent.
                if (!AppUtils.containsDash(plate)) {
                    AppUtils.showSingleActionDialog(activity, null, activity.getString(R.string.carnum_error2), null);
                    return;
                }
                RemoteApi.addRelation(activity, plate.toUpperCase(), new Callback() {
                    @Override
                    public void call(Object value) {
                        // Dismissed before confirmAction runs, so the action starts with the
                        // dialog already closed.
                        dismiss();
                        if (confirmAction != null) {
                            confirmAction.run();
                        }
                    }
                });
            }
        });
        findViewById(R.id.secondBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as confirm: close first, then the optional cancel action.
                dismiss();
                if (cancelAction != null) {
                    cancelAction.run();
                }
            }
        });
    }
}
