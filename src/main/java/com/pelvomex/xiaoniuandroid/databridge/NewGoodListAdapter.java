/*
 * Binds DeskItem rows to a layout through the library BaseQuickAdapter, handing the layout
 * resource id and the data list straight to its constructor.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvomex.xiaoniuandroid.model.DeskItem;

import java.util.List;

public class NewGoodListAdapter extends BaseQuickAdapter<DeskItem, BaseViewHolder> {
    public NewGoodListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeskItem item) {
    }


}
