/*
 * Clips the drawing of the children to a rounded rectangle the size of the view. setCornerRadius
 * stores the radius and invalidates, so the next draw uses it.
 */
package com.pelvomex.xiaoniuandroid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose children are clipped to a rectangle with round corners.
 */
public class RoundRectLayout extends RelativeLayout {
    private float mRadius;
    private final Path mPath = new Path();

    public RoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(int radius) {
        mRadius = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A radius of 0, the default, skips clipping. The path is rebuilt from the current size on
        // each draw, so it follows resizes; the layout's own background is drawn before
        // dispatchDraw and stays unclipped.
        if (mRadius > 0) {
            mPath.reset();
            mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mRadius, mRadius, Path.Direction.CW);
            canvas.clipPath(mPath);
        }
        super.dispatchDraw(canvas);
    }
}
