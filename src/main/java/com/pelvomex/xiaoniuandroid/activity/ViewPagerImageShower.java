/*
 * Image screen that only supplies its title to the shared plain screen.
 */
package com.pelvomex.xiaoniuandroid.activity;

public class ViewPagerImageShower extends PlainActivity {

    @Override
    protected String getTitleText() {
        return "图片";
    }
}
