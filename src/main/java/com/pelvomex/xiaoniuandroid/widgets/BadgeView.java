/*
 * Puts a TextView badge on top of another view by swapping that view for a FrameLayout that holds
 * both, at the same child index and with the same layout params. applyLayout turns the chosen
 * corner and margins into FrameLayout params, and runs again after setBadgePosition or
 * setBadgeMargin. show and hide toggle visibility, and the badge starts gone.
 */
package com.pelvomex.xiaoniuandroid.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count shown over a corner of a target view. The target is wrapped in a FrameLayout
 * in its parent, at the same place, and the badge sits in that frame. It starts hidden.
 */
public class BadgeView extends TextView {
    public static final int POSITION_TOP_LEFT = 1, POSITION_TOP_RIGHT = 2, POSITION_BOTTOM_LEFT = 3,
            POSITION_BOTTOM_RIGHT = 4, POSITION_CENTER = 5;

    private int mPosition = POSITION_TOP_RIGHT;
    private int mHorizontalMargin, mVerticalMargin;

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setVisibility(View.GONE);
        // With a null target, or a target not yet in a ViewGroup, nothing is wrapped and the badge
        // stays detached.
        if (target != null && target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            // The target must leave its parent before it can join the frame. The frame takes the
            // target's old index and params, so its siblings keep their places.
            parent.removeView(target);
            FrameLayout frame = new FrameLayout(context);
            parent.addView(frame, index, lp);
            frame.addView(target);
            frame.addView(this);
            applyLayout();
        }
    }

    public void setBadgePosition(int position) {
        mPosition = position;
        applyLayout();
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        mHorizontalMargin = horizontal;
        mVerticalMargin = vertical;
        applyLayout();
    }

    private void applyLayout() {
        // Until the badge sits in a frame, the settings are only stored.
        if (!(getParent() instanceof FrameLayout)) {
            return;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (mPosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            default:
                // TOP_RIGHT and any unknown value land here.
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        // Each margin applies to a pair of sides: (4, 2) sets 4 on the left and right and 2 on the
        // top and bottom.
        lp.setMargins(mHorizontalMargin, mVerticalMargin, mHorizontalMargin, mVerticalMargin);
        setLayoutParams(lp);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
