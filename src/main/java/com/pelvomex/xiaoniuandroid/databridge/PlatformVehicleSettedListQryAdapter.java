/*
 * Binds charge-collection records for vehicles through NiuBaseAdapter. It shows the vehicle code
 * and the collecting person, and offers a delete button only for records that have a collection
 * ID, passing that ID to the listener given at construction.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.model.DriverChargeCollectionInfo;

import java.util.List;

public class PlatformVehicleSettedListQryAdapter extends NiuBaseAdapter<DriverChargeCollectionInfo> {

    private OnItemClickListener mOnItemClickListener;

    public PlatformVehicleSettedListQryAdapter(Context context, int layoutId, List<DriverChargeCollectionInfo> mDatas,OnItemClickListener mOnItemClickListener) {
        super(context, mDatas, layoutId);
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public void convert(ViewHolder helper, final DriverChargeCollectionInfo item) {

        helper.setText(R.id.vehicle_code, TextUtils.isEmpty(item.getVehicleCode()) ? "" : item.getVehicleCode());
        helper.setText(R.id.collection_name,TextUtils.isEmpty(item.getCollectionUserName()) ? "代收人：无" : "代收人："+item.getCollectionUserName());
        helper.setText(R.id.collection_mobile,TextUtils.isEmpty(item.getCollectionMobile()) ? "无" : item.getCollectionMobile());

        // The delete button is keyed on the collection ID itself, so a record without an ID cannot
        // trigger a delete with an empty value.
        if (!TextUtils.isEmpty(item.getCollectionID())){
            helper.getView(R.id.tvDel).setVisibility(View.VISIBLE);
            helper.getView(R.id.tvDel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击删除
                    mOnItemClickListener.onButtonClicked(item.getCollectionID());
                }
            });
        }else {
            // INVISIBLE keeps the button's layout space, so rows without a delete option stay
            // aligned with those that have one.
            helper.getView(R.id.tvDel).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Callback for deletion, receiving only the collection ID of the tapped row.
     */
    public interface OnItemClickListener{
        void onButtonClicked(String collectionId);
    }
}
