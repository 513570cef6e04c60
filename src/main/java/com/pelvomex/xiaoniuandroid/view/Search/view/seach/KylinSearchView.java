/*
 * Inflates kylin_search_view into this layout and wires two triggers to doSearch: the keyboard's
 * search action and a click on search_button. doSearch passes getSearchContent to the listener set
 * with setOnSearchListener. With no listener set, a search does nothing.
 */
package com.pelvomex.xiaoniuandroid.view.Search.view.seach;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;

/**
 * A search box: a text field and a search button. The button, or the keyboard's search key,
 * hands the trimmed text to the listener.
 */
public class KylinSearchView extends LinearLayout {
    private final EditText mEdit;
    private OnSearchListener mListener;

    public KylinSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.kylin_search_view, this);
        mEdit = (EditText) findViewById(R.id.search_edit);
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; any other action returns false, so
                // the field's default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });
    }

    private void doSearch() {
        if (mListener != null) {
            // The text may be empty; the listener gets it anyway.
            mListener.search(getSearchContent());
        }
    }

    public void setOnSearchListener(OnSearchListener listener) {
        mListener = listener;
    }

    public String getSearchContent() {
        // Trim drops only outer spaces: "  ab c " becomes "ab c".
        return mEdit.getText().toString().trim();
    }

    public void setHint(String hint) {
        mEdit.setHint(hint);
    }
}
