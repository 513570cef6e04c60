// Working replacement of Android-PullToRefresh (com.handmark.pulltorefresh.library.PullToRefreshBase):
// only the members this app calls. Holds one scrolling view; pulling it down from its top calls
// onPullDownToRefresh, pulling it up from its end calls onPullUpToRefresh, as the mode allows, and
// no new pull starts until onRefreshComplete.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * There is no PULL_FROM_START or MANUAL_REFRESH_ONLY here, unlike the library's Mode.
     */
    public enum Mode {
        DISABLED, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final int mTouchSlop;
    private final float mTriggerDistance;
    /**
     * Starts DISABLED, so nothing refreshes until setMode is called; the library's default mode is
     * PULL_FROM_START.
     */
    private Mode mMode = Mode.DISABLED;
    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing;
    private float mDownY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int mPull;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = 60 * getResources().getDisplayMetrics().density;
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its first row from the top. */
    protected abstract boolean isReadyForPullStart();

    /** True when the view shows its last row to the end. */
    protected abstract boolean isReadyForPullEnd();

    /** Shows (pull > 0: at the start, pull < 0: at the end) or hides (0) the refreshing indicator. */
    protected abstract void showRefreshing(int pull);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        showRefreshing(0);
    }

    private boolean startPull(float y) {
        float dy = y - mDownY;
        if (mRefreshing || mListener == null) {
            return false;
        }
        if (dy > mTouchSlop && mMode == Mode.BOTH && isReadyForPullStart()) {
            mPull = 1;
        } else if (dy < -mTouchSlop && mMode != Mode.DISABLED && isReadyForPullEnd()) {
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
                int pull = mPull;
                mPull = 0;
                if (pull != 0 && (ev.getY() - mDownY) * pull >= mTriggerDistance) {
                    mRefreshing = true;
                    showRefreshing(pull);
                    if (pull > 0) {
                        mListener.onPullDownToRefresh(this);
                    } else {
                        mListener.onPullUpToRefresh(this);
                    }
                }
                return true;
            default:
                mPull = 0;
                return true;
        }
    }
}
