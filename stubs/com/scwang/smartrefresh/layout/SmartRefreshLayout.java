// Working replacement of SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout):
// only the members this app calls. A layout around one scrolling view: pulling it down from its top
// calls onRefresh, pulling it up from its end calls onLoadMore, each showing a spinner until the
// matching finish call. No new pull starts while one is running.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * The spinners float over the content, which does not move while it is pulled; the library slides
 * the content and draws its own header and footer.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final ProgressBar mHeader;
    private final ProgressBar mFooter;
    private final int mTouchSlop;
    private final float mTriggerDistance;
    private OnRefreshListener mRefreshListener;
    private OnRefreshLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private float mDownY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int mPull;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A fixed pull of 60 dp triggers here, while the library measures the pull against its
        // header's height.
        mTriggerDistance = 60 * getResources().getDisplayMetrics().density;
        mHeader = addSpinner(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        mFooter = addSpinner(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private ProgressBar addSpinner(int gravity) {
        ProgressBar spinner = new ProgressBar(getContext());
        spinner.setVisibility(GONE);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return spinner;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    /**
     * The success flag is ignored and the spinner disappears at once, whereas the library lets its
     * header show the outcome before it closes.
     */
    @Override
    public void finishRefresh(boolean success) {
        mHeader.setVisibility(GONE);
    }

    @Override
    public void finishLoadMore() {
        mFooter.setVisibility(GONE);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    private boolean busy() {
        return mHeader.getVisibility() == VISIBLE || mFooter.getVisibility() == VISIBLE;
    }

    /** Decides from the distance moved whether this gesture is a pull, and which. */
    private boolean startPull(float y) {
        View content = content();
        float dy = y - mDownY;
        if (content == null || busy()) {
            return false;
        }
        if (dy > mTouchSlop && mEnableRefresh && mRefreshListener != null && !content.canScrollVertically(-1)) {
            mPull = 1;
        } else if (dy < -mTouchSlop && mEnableLoadMore && mLoadMoreListener != null && !content.canScrollVertically(1)) {
            mPull = -1;
        }
        return mPull != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return mPull != 0 || startPull(ev.getY());
            default:
                return mPull != 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPull == 0) {
                    startPull(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                float distance = (ev.getY() - mDownY) * mPull;
                int pull = mPull;
                mPull = 0;
                if (distance >= mTriggerDistance) {
                    if (pull > 0) {
                        show(mHeader);
                        mRefreshListener.onRefresh(this);
                    } else {
                        show(mFooter);
                        mLoadMoreListener.onLoadMore(this);
                    }
                }
                return true;
            default:
                mPull = 0;
                return true;
        }
    }

    private void show(View spinner) {
        spinner.setVisibility(VISIBLE);
        spinner.bringToFront();
    }
}
