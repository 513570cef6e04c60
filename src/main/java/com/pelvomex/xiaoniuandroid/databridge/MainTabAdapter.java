/*
 * Binds each DeskItem to a caller-chosen layout as an image and a name.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.model.DeskItem;

import java.util.List;

public class MainTabAdapter extends BaseQuickAdapter<DeskItem, BaseViewHolder> {
    public MainTabAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeskItem item) {
        // getImgUrl must return a drawable resource ID, because setImageResource takes one, not a
        // URL string.
        helper.setImageResource(R.id.iv,item.getImgUrl());
        helper.setText(R.id.tv,item.getName());
    }
}
