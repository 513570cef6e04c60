/*
 * Binds CompanyInfo entries to selectable rows in a company list. Each row shows the name, the
 * linkman with mobile and a check image for the chosen entry, and the row flagged by getLoastOne
 * gets a bottom-corner background.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.model.CompanyInfo;
import com.pelvomex.xiaoniuandroid.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsSelectCompanyFragmentAdapter extends BaseQuickAdapter<CompanyInfo, BaseViewHolder> {
    private ArrayList<CompanyInfo> _listData;

    public GoodsSelectCompanyFragmentAdapter(int layoutResId, List data) {
        super(layoutResId, data);
        // The cast requires the list passed in to be an ArrayList; any other List type throws
        // ClassCastException here.
        _listData = (ArrayList<CompanyInfo>) data;
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyInfo item) {
        helper.setText(R.id.name, StringUtils.getString(item.getCompanyName(), ""));
        // A null or empty linkman name gives just the mobile number with no
        // leading space.
        helper.setText(R.id.mobile, (StringUtils.getString(item.getLinkmanName(), "").equals("") ? "" : (item.getLinkmanName() + " ")) + StringUtils.getString(item.getLinkmanMobile(), ""));
        ImageView iv = (ImageView) helper.getView(R.id.img);
        // A null choose flag counts as not chosen. INVISIBLE, unlike GONE, keeps the image's
        // space.
        if (item.getChoose() != null && item.getChoose()) {
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.INVISIBLE);
        }

        // Both branches set a background, so a reused row that was last loses its bottom corner
        // when it is bound to any other entry.
        if (item.getLoastOne()) {
            helper.getConvertView().setBackgroundResource(R.drawable.dispatch_bottom_corner);
        } else {
            helper.getConvertView().setBackgroundResource(R.color.colorWhite);
        }
    }
}
