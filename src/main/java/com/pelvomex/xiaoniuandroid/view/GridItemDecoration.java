/*
 * Draws grid lines for a RecyclerView laid out by a GridLayoutManager. getItemOffsets reserves
 * room to the right of and below each cell, and onDraw paints rectangles in the paint's color into
 * that room, so the sizes and the last-row and last-column tests must agree between the two. Both
 * tests work from adapter positions and the span count, and hold when each item fills one span.
 * The Builder reads sizes and color from resources through its Context, and build copies them into
 * final fields.
 */
package com.pelvomex.xiaoniuandroid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws grid lines between the cells of a GridLayoutManager list: a vertical line right of each
 * cell but the last in its row, and a horizontal line under each cell, except under the last row
 * unless setShowLastLine(true).
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int mHorizontalSpan;
    private final int mVerticalSpan;
    private final boolean mShowLastLine;
    private final Paint mPaint = new Paint();

    private GridItemDecoration(Builder builder) {
        mHorizontalSpan = builder.horizontalSpan;
        mVerticalSpan = builder.verticalSpan;
        mShowLastLine = builder.showLastLine;
        mPaint.setColor(builder.color);
    }

    /**
     * The last row starts at the count minus the leftover items, or minus a full row when none are
     * left over. With 3 spans, 7 items give 7 - 1 = 6, so only position 6 is in the last row; 6
     * items give 6 - 3 = 3, so positions 3 to 5 are.
     */
    private boolean isLastRow(RecyclerView parent, int position) {
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int count = parent.getAdapter().getItemCount();
        int lastRowStart = count - ((count % spanCount == 0) ? spanCount : count % spanCount);
        return position >= lastRowStart;
    }

    private boolean isLastColumn(RecyclerView parent, int position) {
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        // With 3 spans, positions 2, 5 and 8 end their rows.
        return (position + 1) % spanCount == 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position, such as ones being removed, get no offset.
        if (position < 0) {
            return;
        }
        outRect.set(0, 0, isLastColumn(parent, position) ? 0 : mVerticalSpan,
                isLastRow(parent, position) && !mShowLastLine ? 0 : mHorizontalSpan);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0) {
                continue;
            }
            if (!isLastRow(parent, position) || mShowLastLine) {
                // The line runs mVerticalSpan past the cell's right edge, so it also fills the
                // corner where it meets the vertical line.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + mVerticalSpan,
                        child.getBottom() + mHorizontalSpan, mPaint);
            }
            if (!isLastColumn(parent, position)) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mVerticalSpan,
                        child.getBottom(), mPaint);
            }
        }
    }

    public static class Builder {
        private final Context mContext;
        private int horizontalSpan;
        private int verticalSpan;
        private int color;
        /**
         * Last-row lines show unless turned off; the spans and the color stay 0 until their
         * setters run.
         */
        private boolean showLastLine = true;

        public Builder(Context context) {
            mContext = context;
        }

        /** Height of the horizontal lines, from a dimension resource. */
        public Builder setHorizontalSpan(int dimenRes) {
            horizontalSpan = mContext.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        /** Width of the vertical lines, from a dimension resource. */
        public Builder setVerticalSpan(int dimenRes) {
            verticalSpan = mContext.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setColorResource(int colorRes) {
            color = mContext.getResources().getColor(colorRes);
            return this;
        }

        public Builder setShowLastLine(boolean show) {
            showLastLine = show;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
