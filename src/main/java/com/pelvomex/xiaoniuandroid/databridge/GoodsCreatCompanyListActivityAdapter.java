/*
 * Binds CompanyInfo entries to selectable rows that show the company name, the linkman with
 * mobile, and a check image for the chosen entry.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.model.CompanyInfo;
import com.pelvomex.xiaoniuandroid.utils.StringUtils;

import java.util.List;

public class GoodsCreatCompanyListActivityAdapter extends BaseQuickAdapter<CompanyInfo, BaseViewHolder> {

    public GoodsCreatCompanyListActivityAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyInfo item) {
        helper.setText(R.id.name, StringUtils.getString(item.getCompanyName(), ""));
        // A linkman name equal to "" adds nothing; any other name is followed by one space, so
        // name "A" and mobile "123" give "A 123".
        helper.setText(R.id.mobile, (item.getLinkmanName().equals("") ? "" : (item.getLinkmanName() + " ")) + StringUtils.getString(item.getLinkmanMobile(), ""));
        ImageView iv = (ImageView) helper.getView(R.id.img);
        // A null choose flag counts as not chosen. INVISIBLE, unlike GONE, keeps the image's space
        // in the layout.
        if (item.getChoose() != null && item.getChoose()) {
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.INVISIBLE);
        }
    }

}
