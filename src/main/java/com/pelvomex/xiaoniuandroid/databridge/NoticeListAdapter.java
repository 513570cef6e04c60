/*
 * Binds NoticeInfo rows through NiuBaseAdapter, filling the title, content and time views from
 * each notice.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import android.content.Context;
import android.text.TextUtils;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.model.NoticeInfo;
import com.pelvomex.xiaoniuandroid.utils.DateUtils;

import java.util.List;

public class NoticeListAdapter extends NiuBaseAdapter<NoticeInfo> {


    public NoticeListAdapter(Context context, int layoutId, List<NoticeInfo> mDatas) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder helper, NoticeInfo item) {
        // Empty fields get placeholders: a missing issuer gives "发布人：无", missing content leaves
        // the view blank, and only a non-empty issue time is formatted through DateUtils,
        // otherwise "无" is shown.
        helper.setText(R.id.tvTitle,TextUtils.isEmpty(item.getIssuer()) ? "发布人：无" : "发布人：" + item.getIssuer());
        helper.setText(R.id.tvContent,TextUtils.isEmpty(item.getContent()) ? "" : item.getContent());
        helper.setText(R.id.tvTime,TextUtils.isEmpty(item.getIssueTime()) ? "无" : DateUtils.getStringByDateMMDDHHMM(item.getIssueTime()));
    }
}
