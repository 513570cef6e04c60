package com.pelvomex.xiaoniuandroid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

import com.pelvomex.xiaoniuandroid.R;

/**
 * A list row of a single-choice list: the NiuComplexItem row of the service, with a tick shown
 * while it is the chosen row.
 */
public class SingleChoiceComplexItem extends NiuComplexItem implements Checkable {
    private boolean mChecked = false;

    public SingleChoiceComplexItem(int nService, Context context, AttributeSet attrs) {
        super(nService, context, attrs);
        // The row's R.id.icon view serves as the tick. INVISIBLE, unlike GONE, keeps its space, so
        // the row does not shift when checked.
        ImageView tick = (ImageView) findViewById(R.id.icon);
        tick.setImageResource(R.drawable.icon_selected);
        tick.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        findViewById(R.id.icon).setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }
}
