/*
 * Builds the bottom sheet in code on each show call: a vertical LinearLayout inside a new Dialog,
 * with an optional picture, one text row per entry and, unless configured away, a cancel row.
 * Every row's click dismisses the dialog before it calls the listener. Text colours come from
 * config.colors by position, and the cancel row takes the slot after the last entry.
 */
package com.pelvomex.xiaoniuandroid.actionsheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;

/**
 * A sheet of entries at the bottom of the screen with a cancel button under them. Choosing
 * entry i reports i + 1, the cancel button reports 0; back or a tap outside only calls the
 * cancel listener.
 */
public class ActionSheet4WeChat {

    /**
     * listener is called directly from the row clicks, so it must be non-null whenever a row can
     * be tapped.
     */
    public void show(final Activity activity, ActionSheetConfig config,
                       final ActionSheet.OnActionSheetItemSelected listener, DialogInterface.OnCancelListener cancelListener) {
        final Dialog dialog = new Dialog(activity, R.style.action_sheet);
        LinearLayout sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(activity.getResources().getColor(R.color.colorBackground));
        // The picture is added only when it is asked for and its resource id is non-zero.
        if (config.isShowImg && config.imgId != 0) {
            ImageView image = new ImageView(activity);
            image.setImageResource(config.imgId);
            sheet.addView(image);
        }
        // A null entry array shows no entries but still shows the cancel row.
        String[] items = config.actionSheetStrings == null ? new String[0] : config.actionSheetStrings;
        for (int i = 0; i < items.length; i++) {
            // A final copy is made on each iteration so each click listener keeps its own number;
            // the first entry reports 1, which leaves 0 for cancel.
            final int which = i + 1;
            sheet.addView(row(activity, items[i], color(config, i), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    listener.onActionSheetItemSelected(activity, which);
                }
            }));
        }
        if (!config.isDismissCancel) {
            // The cancel row uses colour index items.length: with three entries and four colours
            // it gets colors[3], otherwise the default grey. row has already attached
            // LinearLayout.LayoutParams, so the cast for the 8-pixel top margin holds.
            TextView cancel = row(activity, activity.getString(R.string.msg_btn_cancel), color(config, items.length),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            listener.onActionSheetItemSelected(activity, 0);
                        }
                    });
            ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = 8;
            sheet.addView(cancel);
        }
        dialog.setContentView(sheet);
        // Back and outside taps cancel the dialog without going through a row, so only
        // cancelListener hears them and listener is not called.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(cancelListener);
        Window window = dialog.getWindow();
        // Gravity and size have to be set on the window. MATCH_PARENT spans the screen width, and
        // WRAP_CONTENT keeps the sheet only as tall as its rows.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private static int color(ActionSheetConfig config, int index) {
        // Falls back to opaque dark grey (0xFF333333, alpha byte first) when colors is null or too
        // short for the index.
        return config.colors != null && index < config.colors.length ? config.colors[index] : 0xFF333333;
    }

    private static TextView row(Activity activity, String text, int color, View.OnClickListener click) {
        TextView row = new TextView(activity);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(17);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, 28, 0, 28);
        row.setBackgroundColor(activity.getResources().getColor(R.color.w));
        row.setOnClickListener(click);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 1-pixel bottom margin lets the sheet's background show through as a thin line
        // between rows.
        lp.bottomMargin = 1;
        row.setLayoutParams(lp);
        return row;
    }
}
