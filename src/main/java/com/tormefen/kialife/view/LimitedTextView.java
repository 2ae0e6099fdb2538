/*
 * setIslimitNumber switches an end ellipsis on or off. Null removes it, so the text is cut at the
 * view's line limit without an ellipsis.
 */
package com.tormefen.kialife.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that, when limited, cuts its text to the lines it shows and ends it with an ellipsis.
 */
public class LimitedTextView extends TextView {

    public LimitedTextView(Context context) {
        super(context);
    }

    public LimitedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIslimitNumber(boolean limit) {
        setEllipsize(limit ? TextUtils.TruncateAt.END : null);
    }
}
