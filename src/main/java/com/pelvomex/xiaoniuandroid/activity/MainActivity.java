package com.pelvomex.xiaoniuandroid.activity;

import android.support.v4.app.FragmentActivity;

import com.pelvomex.xiaoniuandroid.model.Notice;

/** The main screen: hosts the tab fragments in the view pager vPager. */
public class MainActivity extends FragmentActivity {
    public static Notice mNotice;
}
