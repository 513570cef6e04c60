/*
 * Binds each VehicleNeedsInfo in a list to a row of the given layout, filling only the desc view
 * with the text that Utils.getVehicleNeedsDesc builds from the item.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.model.VehicleNeedsInfo;
import com.pelvomex.xiaoniuandroid.utils.Utils;

import java.util.List;

public class VehicleNeedAdapter extends BaseQuickAdapter<VehicleNeedsInfo, BaseViewHolder> {


    /**
     * The list is raw-typed, so every element must be a VehicleNeedsInfo.
     */
    public VehicleNeedAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VehicleNeedsInfo item) {
        helper.setText(R.id.desc, Utils.getVehicleNeedsDesc(item));
    }
}
