package com.pelvomex.xiaoniuandroid.view.loadingDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;

/**
 * The wait dialog: a turning mark over a line of text, in the loading_dialog layout and style.
 * Back does not close it.
 */
public class LCProgressFlower extends Dialog {
    public LCProgressFlower(Context context) {
        super(context, R.style.loading_dialog);
        setContentView(R.layout.loading_dialog);
        // Neither Back nor a tap outside closes it; the caller must call dismiss.
        setCancelable(false);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.tipTextView)).setText(title);
    }

    @Override
    public void show() {
        super.show();
        // The animation restarts on every show, after super.show has run.
        findViewById(R.id.img).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.load_animation));
    }
}
