/*
 * Binds each payee account to a row of the given layout; NiuBaseAdapter supplies the row holder,
 * and convert sets the three texts and the background.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import android.content.Context;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.model.ChargeCollectionAccountInfo;

import java.util.List;

/**
 * Rows of payee accounts: name, mobile and company; the checked account is highlighted.
 */
public class ChargeCollectionPersonSettingAdapter extends NiuBaseAdapter<ChargeCollectionAccountInfo> {
    public ChargeCollectionPersonSettingAdapter(Context context, int layoutId, List<ChargeCollectionAccountInfo> mDatas) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder helper, ChargeCollectionAccountInfo item) {
        helper.setText(R.id.userName, item.getUserName());
        helper.setText(R.id.mobile, item.getMobile());
        helper.setText(R.id.companyName, item.getCompanyName());
        // The background is set in both branches because rows are recycled; a reused row that
        // showed a checked account would otherwise keep its highlight.
        helper.getConvertView().setBackgroundColor(context.getResources().getColor(
                item.isCheck() ? R.color.message_bar_bkg_info : R.color.w));
    }
}
