/*
 * A spinner dialog built entirely in code, with no layout resource: onCreate stacks a ProgressBar
 * and, when one is given, a message in a vertical LinearLayout. Touches outside do not close it,
 * but the back key still cancels it because the dialog stays cancelable.
 */
package com.zennerel.extension.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennerel.extension.common.utils.DimensionsUtils;

/**
 * A modal spinner with its message below it (no message line when the message is empty).
 * Dialog's own dismiss may be called from any thread.
 */
public class LoadingDialog extends Dialog {

    private final String mMessage;

    public LoadingDialog(Activity activity, String message) {
        super(activity);
        mMessage = message;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // 20 dp converted with the system density, so 40 px at density 2.0. The message's top gap
        // is half of that, 20 px there.
        int padding = DimensionsUtils.dp2px(20);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(getContext()));
        if (!TextUtils.isEmpty(mMessage)) {
            TextView messageView = new TextView(getContext());
            messageView.setText(mMessage);
            messageView.setPadding(0, padding / 2, 0, 0);
            content.addView(messageView);
        }
        setContentView(content);
    }

}
