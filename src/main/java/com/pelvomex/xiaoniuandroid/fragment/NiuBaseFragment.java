package com.pelvomex.xiaoniuandroid.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments.
 */
public class NiuBaseFragment extends Fragment {
    /**
     * Fills the fragment's views from its data; fragments that redraw override it.
     */
    public void initData() {
    }
}
