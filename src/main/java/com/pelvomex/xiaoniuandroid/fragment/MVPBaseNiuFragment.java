package com.pelvomex.xiaoniuandroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment with a presenter: the presenter is made when the fragment is created, the view
 * comes from setFragmentView, and getNetData runs once the view exists.
 */
public abstract class MVPBaseNiuFragment<V, P> extends NiuBaseFragment {
    protected P mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made in onCreate, so it exists before setFragmentView and getNetData run.
        mPresenter = createPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setFragmentView(inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time the view is created, e.g. again when the fragment comes back from the
        // back stack.
        getNetData();
    }

    protected abstract View setFragmentView(LayoutInflater inflater);

    protected abstract P createPresenter();

    protected abstract void getNetData();
}
