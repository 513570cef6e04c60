/*
 * Fills each row of a list of DeskItem entries with an icon, a title and a description, one view
 * per field, through the quick adapter's convert callback.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.model.DeskItem;

import java.util.List;

public class WorkTabAdapter extends BaseQuickAdapter<DeskItem, BaseViewHolder> {

    public WorkTabAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeskItem item) {
        // setImageResource takes a drawable resource id, so getImgUrl must return an int resource,
        // not a URL.
        helper.setImageResource(R.id.iv, item.getImgUrl());
        helper.setText(R.id.tvTitle, item.getName());
        helper.setText(R.id.tvContent, item.getDesc());
    }
}
