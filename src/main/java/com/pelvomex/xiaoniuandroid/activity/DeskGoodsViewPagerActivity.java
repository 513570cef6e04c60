package com.pelvomex.xiaoniuandroid.activity;

/** The home tab's goods entry: the goods screen with its tabs, as the work tab opens it. */
public class DeskGoodsViewPagerActivity extends GoodListActivity {
}
