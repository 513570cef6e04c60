/*
 * Shows one of several list-screen states over the content. setErrorType records the state, sets
 * the visibility of the whole view and of its spinner, and sets the message text. A tap on the
 * view reaches onClick, which forwards it to the caller's listener only while the state is the
 * network error. The custom text is read only when a state is set, so setNoDataContent must come
 * before setErrorType for that text to show.
 */
package com.pelvomex.xiaoniuandroid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;

/**
 * Overlay of a list screen that shows its state: 1 network error (a click retries), 2 loading,
 * 3 no data, 4 hidden, 5 no permission, 7 no data with the text given last, 8 empty.
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Values with no name, such as 6, go to the default text in setErrorType, as EMPTY and
     * HIDE_LAYOUT do.
     */
    public static final int NETWORK_ERROR = 1, NETWORK_LOADING = 2, NODATA = 3, HIDE_LAYOUT = 4,
            NO_PERMISSION = 5, NODATA_CUSTOM = 7, EMPTY = 8;

    private final View mLoading;
    private final TextView mText;
    /**
     * Empty means no custom text; the three no-data states then fall back to
     * desc_no_matching_data.
     */
    private String mNoDataContent = "";
    private int mErrorState = NETWORK_LOADING;
    private View.OnClickListener mListener;

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(getResources().getColor(R.color.colorBackground));
        LayoutInflater.from(context).inflate(R.layout.view_empty_layout, this);
        mLoading = findViewById(R.id.empty_progress);
        mText = (TextView) findViewById(R.id.empty_text);
        setOnClickListener(this);
        // Starts in the loading state, so the spinner shows until a caller sets another state.
        setErrorType(NETWORK_LOADING);
    }

    public void setErrorType(int type) {
        mErrorState = type;
        setVisibility(type == HIDE_LAYOUT ? View.GONE : View.VISIBLE);
        mLoading.setVisibility(type == NETWORK_LOADING ? View.VISIBLE : View.GONE);
        switch (type) {
            case NETWORK_ERROR:
                mText.setText(R.string.empty_network_error);
                break;
            case NETWORK_LOADING:
                mText.setText(R.string.desc_loading);
                break;
            case NODATA:
            case NO_PERMISSION:
            case NODATA_CUSTOM:
                mText.setText(mNoDataContent.length() > 0 ? mNoDataContent : getContext().getString(R.string.desc_no_matching_data));
                break;
            default:
                mText.setText(R.string.empty_no_data);
                break;
        }
    }

    public void setNoDataContent(String noDataContent) {
        // Null is stored as empty, so setErrorType can call length() without a null check.
        mNoDataContent = noDataContent == null ? "" : noDataContent;
    }

    public void setOnLayoutClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the error state retries; the other states ignore a tap.
        if (mErrorState == NETWORK_ERROR && mListener != null) {
            mListener.onClick(v);
        }
    }
}
