/*
 * Builds a row for each vehicle need from item_car_intention_direction. A fresh view is inflated
 * on every call, so listeners bound to a row's position never go stale through recycling. The
 * delete icon removes that need from the shared list and redraws. A tap on the row reports its
 * position to the host activity. Each row shows either the need's description or a warning with
 * the hint.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.GoodsAddActivity;
import com.pelvomex.xiaoniuandroid.model.VehicleNeedsInfo;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import java.util.ArrayList;

/**
 * The editable vehicle needs of a goods offer, one NiuItem row each: a tap opens the type picker
 * of GoodsAddActivity for that row, the delete icon removes it. An empty need asks to be filled.
 */
public class ListViewNeedsEditAdapter extends CommonListAdapter {

    public ListViewNeedsEditAdapter(Context cx, ArrayList<VehicleNeedsInfo> dataList) {
        super(cx, dataList);
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused; each call makes a new row.
        View view = inflater.inflate(R.layout.item_car_intention_direction, null);
        NiuItem item = (NiuItem) view.findViewById(R.id.toCityValue);
        item.setDelAble(true);
        item._icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes from the list passed to the constructor, so the caller's list shrinks
                // too. notifyDataSetChanged then rebuilds every row with fresh positions: removing
                // B from [A, B, C] redraws C at position 1.
                dataList.remove(position);
                notifyDataSetChanged();
            }
        });
        // The listener casts the adapter's context to GoodsAddActivity, so the adapter must be
        // built with that activity as cx.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GoodsAddActivity) cx).setClickItemPosition(position);
            }
        });
        // A null or empty description counts as unfilled and shows the warning state with the hint
        // text.
        String desc = DisplayUtils.getVehicleNeedsDesc((VehicleNeedsInfo) getItem(position));
        if (!TextUtils.isEmpty(desc)) {
            item.showInputOK();
            item.setContents(desc);
        } else {
            item.showInputWarn();
            item.setDesc(cx.getString(R.string.vehicle_need_hint));
        }
        return view;
    }
}
