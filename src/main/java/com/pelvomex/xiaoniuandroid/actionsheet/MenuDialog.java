/*
 * Shows a grid menu at the bottom of the screen. The dialog itself is the subclass, and show
 * rebuilds its content on each call: a four-column GridLayout of cells with the icon above the
 * label, then a cancel row. Cells and the cancel row both dismiss before calling the listener with
 * the 1-based position or 0. Back and outside taps reach only cancelListener.
 */
package com.pelvomex.xiaoniuandroid.actionsheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;

/**
 * A grid menu at the bottom of the screen, four entries a row. Choosing entry i reports i + 1,
 * the cancel button reports 0.
 */
public class MenuDialog extends Dialog {
    private static final int COLUMNS = 4;

    public MenuDialog(Context context) {
        // Uses the same action_sheet style as ActionSheet4WeChat.
        super(context, R.style.action_sheet);
    }

    public void show(final Activity activity, java.util.ArrayList<MenuConfig> menus,
                     final ActionSheet.OnActionSheetItemSelected listener, DialogInterface.OnCancelListener cancelListener) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(activity.getResources().getColor(R.color.w));
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(COLUMNS);
        // Each cell gets a quarter of the screen width in pixels by integer division: on a
        // 1080-pixel screen each cell is 270 wide, and a width not divisible by 4 leaves the
        // remainder empty.
        int cell = activity.getResources().getDisplayMetrics().widthPixels / COLUMNS;
        for (int i = 0; i < menus.size(); i++) {
            // A final copy is made on each iteration so each cell's listener keeps its own number;
            // menus.get(0) reports 1.
            final int which = i + 1;
            TextView entry = new TextView(activity);
            entry.setText(menus.get(i).text);
            entry.setTextColor(activity.getResources().getColor(R.color.g1));
            entry.setGravity(Gravity.CENTER);
            // The icon goes in the top slot so it sits above the text; an iconRes of 0 shows no
            // icon.
            entry.setCompoundDrawablesWithIntrinsicBounds(0, menus.get(i).iconRes, 0, 0);
            entry.setPadding(0, 24, 0, 24);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    listener.onActionSheetItemSelected(activity, which);
                }
            });
            // Cells fill the grid row by row, so six entries give a row of four and a row of two.
            grid.addView(entry, new ViewGroup.LayoutParams(cell, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        root.addView(grid);
        TextView cancel = new TextView(activity);
        cancel.setText(R.string.msg_btn_cancel);
        cancel.setTextColor(activity.getResources().getColor(R.color.g3));
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(0, 28, 0, 28);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onActionSheetItemSelected(activity, 0);
            }
        });
        root.addView(cancel);
        // setContentView replaces the previous content, so calling show again rebuilds the grid
        // instead of adding to it.
        setContentView(root);
        setCanceledOnTouchOutside(true);
        setOnCancelListener(cancelListener);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        show();
    }
}
