package com.pelvomex.xiaoniuandroid.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;

/**
 * The app's message dialog: a title, the content view handed in, and one or two buttons. The
 * second button shows only when it has a label. A null listener just closes the dialog.
 */
public class NiuDialog extends Dialog {
    /** The value typed in the numeric content (niu_dialog_edittext), kept as it changes. */
    private String editText;

    /**
     * A null okText keeps the layout's label, and a null cancelText hides the second button.
     */
    public NiuDialog(Activity activity, String title, View content, final View.OnClickListener okListener,
                     final View.OnClickListener cancelListener, String okText, String cancelText) {
        super(activity, R.style.niu_dialog);
        setContentView(R.layout.niu_dialog);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        // A null content leaves the content frame empty.
        if (content != null) {
            ((FrameLayout) findViewById(R.id.dialog_content)).addView(content,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        Button ok = (Button) findViewById(R.id.dialog_ok);
        Button cancel = (Button) findViewById(R.id.dialog_cancel);
        if (okText != null) {
            ok.setText(okText);
        }
        // A listener that is passed in replaces the default, so it must call dismiss itself if the
        // dialog should close.
        ok.setOnClickListener(okListener != null ? okListener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (cancelText == null) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setText(cancelText);
            cancel.setOnClickListener(cancelListener != null ? cancelListener : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public void setEditText(String editText) {
        this.editText = editText;
    }
}
