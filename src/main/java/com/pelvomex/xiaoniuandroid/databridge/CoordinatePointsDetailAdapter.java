package com.pelvomex.xiaoniuandroid.databridge;

import android.content.Context;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.model.LocationInfo;

import java.util.List;

/**
 * Rows of recorded track points: the coordinates (the first point marked as the start) and the
 * address found for them.
 */
public class CoordinatePointsDetailAdapter extends NiuBaseAdapter<LocationInfo> {
    public CoordinatePointsDetailAdapter(Context context, int layoutId, List<LocationInfo> mDatas) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder helper, LocationInfo item) {
        // Longitude comes before latitude.
        helper.setText(R.id.location, (item.isFirst() ? "起点  " : "") + item.getLongitude() + ", " + item.getLatitude());
        // A point whose address is not yet known shows blank.
        helper.setText(R.id.address, item.getAddressDetail() == null ? "" : item.getAddressDetail());
    }
}
