/*
 * Binds DriverAbstractInfo entries to selectable rows that show the name and mobile, a check image
 * for the chosen driver, and a bottom-corner background on the row flagged by getLoastOne.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.model.DriverAbstractInfo;
import com.pelvomex.xiaoniuandroid.utils.StringUtils;

import java.util.List;

public class GoodsSelectDriverFragmentAdapter extends BaseQuickAdapter<DriverAbstractInfo, BaseViewHolder> {

    public GoodsSelectDriverFragmentAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DriverAbstractInfo item) {
        helper.setText(R.id.name, StringUtils.getString(item.getName(), ""));
        helper.setText(R.id.mobile, StringUtils.getString(item.getMobile(), ""));
        ImageView iv = (ImageView) helper.getView(R.id.img);
        // A null choose flag counts as not chosen. INVISIBLE, unlike GONE, keeps the image's
        // space.
        if (item.getChoose() != null && item.getChoose()) {
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.INVISIBLE);
        }
        // Both branches set a background, so a reused row never carries the bottom corner onto a
        // row without the flag.
        if (item.getLoastOne()) {
            helper.getConvertView().setBackgroundResource(R.drawable.dispatch_bottom_corner);
        } else {
            helper.getConvertView().setBackgroundResource(R.color.colorWhite);
        }
    }


}
