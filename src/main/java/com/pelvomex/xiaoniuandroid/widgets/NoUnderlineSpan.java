package com.pelvomex.xiaoniuandroid.widgets;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * Spans a link's text without the underline.
 */
public class NoUnderlineSpan extends UnderlineSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the underline is turned off; color and the other paint settings stay.
        ds.setUnderlineText(false);
    }
}
