// Working replacement of FlycoTabLayout (com.flyco.tablayout.listener.OnTabSelectListener):
// told when a tab is tapped, with its position.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
