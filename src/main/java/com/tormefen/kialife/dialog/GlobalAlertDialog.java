/*
 * Stores the texts and two optional actions at construction and builds the views in onCreate. An
 * empty title hides its view, and a null second action hides the second button. Both buttons are
 * wired through setupButton. The short constructor passes null labels, so the layout's own button
 * texts stay.
 */
package com.tormefen.kialife.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.simedarby.kialife.R;

/**
 * The app's alert: an optional title, a message and one or two buttons. With no second action
 * there is one button. A button dismisses the dialog, then runs its action.
 */
public class GlobalAlertDialog extends Dialog {
    private final String title;
    private final String message;
    private final String firstLabel;
    private final String secondLabel;
    private final Runnable firstAction;
    private final Runnable secondAction;

    public GlobalAlertDialog(Context context, int theme, String title, String message,
                             Runnable firstAction, Runnable secondAction) {
        this(context, theme, title, message, null, null, firstAction, secondAction);
    }

    /**
     * firstLabel and secondLabel name the buttons; null keeps the default confirm and cancel
     * labels.
     */
    public GlobalAlertDialog(Context context, int theme, String title, String message,
                             String firstLabel, String secondLabel,
                             Runnable firstAction, Runnable secondAction) {
        super(context, theme);
        this.title = title;
        this.message = message;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_global_alert);

        TextView titleText = (TextView) findViewById(R.id.alertTitleTxt);
        // isEmpty covers both null and "", so either one hides the title view instead of leaving a
        // blank line.
        if (TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setText(title);
        }
        ((TextView) findViewById(R.id.alertMsgTxt)).setText(message);

        // The first button is always shown; with a null action it only dismisses.
        setupButton((TextView) findViewById(R.id.firstBtn), firstLabel, firstAction);
        TextView secondButton = (TextView) findViewById(R.id.secondBtn);
        // secondLabel is ignored when secondAction is null, since the button is hidden.
        if (secondAction == null) {
            secondButton.setVisibility(View.GONE);
        } else {
            setupButton(secondButton, secondLabel, secondAction);
        }
    }

    private void setupButton(TextView button, String label, final Runnable action) {
        // A null label keeps the text from the layout.
        if (label != null) {
            button.setText(label);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means an action that opens another dialog does so after this
                // one has closed.
                dismiss();
                if (action != null) {
                    action.run();
                }
            }
        });
    }
}
