// Working replacement of Android-PullToRefresh (com.handmark.pulltorefresh.library.PullToRefreshListView):
// only the members this app calls. A pull-to-refresh ListView whose indicators are a header row and a
// footer row of the list, so the list's item positions start at 1 and taps on the indicators do nothing.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private ProgressBar mHeader;
    private ProgressBar mFooter;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        mHeader = new ProgressBar(context);
        mFooter = new ProgressBar(context);
        listView.addHeaderView(wrap(mHeader), null, false);
        listView.addFooterView(wrap(mFooter), null, false);
        return listView;
    }

    private static View wrap(ProgressBar spinner) {
        FrameLayout row = new FrameLayout(spinner.getContext());
        spinner.setVisibility(GONE);
        row.addView(spinner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return row;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !getRefreshableView().canScrollList(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !getRefreshableView().canScrollList(1);
    }

    @Override
    protected void showRefreshing(int pull) {
        mHeader.setVisibility(pull > 0 ? VISIBLE : GONE);
        mFooter.setVisibility(pull < 0 ? VISIBLE : GONE);
        if (pull < 0) {
            getRefreshableView().setSelection(getRefreshableView().getCount() - 1);
        }
    }
}
