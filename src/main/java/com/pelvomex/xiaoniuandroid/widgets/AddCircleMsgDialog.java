/*
 * Shows the dialog_add_circle_msg layout in the niu_dialog style, and the circle_msg_close view
 * dismisses it.
 */
package com.pelvomex.xiaoniuandroid.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.pelvomex.xiaoniuandroid.R;

/**
 * The transport-circle notice: its text and a button that closes it.
 */
public class AddCircleMsgDialog extends Dialog {
    public AddCircleMsgDialog(Context context) {
        super(context, R.style.niu_dialog);
        setContentView(R.layout.dialog_add_circle_msg);
        // This is the only close action set here; Back and other ways of closing follow Dialog's
        // defaults.
        findViewById(R.id.circle_msg_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
