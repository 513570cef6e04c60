/*
 * Builds five star TextViews once, then recolors them on each setRating: flag_yellow for lit stars
 * and g4 for the rest.
 */
package com.pelvomex.xiaoniuandroid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;

/**
 * A read-only row of five stars; the first {@code rating} stars are lit.
 */
public class ProperRatingBar extends LinearLayout {
    private static final int TOTAL_TICKS = 5;

    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TOTAL_TICKS; i++) {
            TextView star = new TextView(context);
            star.setText("\u2605");
            addView(star);
        }
        setRating(0);
    }

    public void setRating(int rating) {
        // Child i is lit when i < rating. A rating of 3 lights stars 0 to 2, 0 or less lights
        // none, and 5 or more lights all five.
        for (int i = 0; i < TOTAL_TICKS; i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(i < rating ? R.color.flag_yellow : R.color.g4));
        }
    }
}
