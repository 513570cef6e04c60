/*
 * Binds charge-collection records for companies through NiuBaseAdapter. It shows the company, its
 * linkman and the collection payee, and adds a delete button whose tap hands the record's
 * collection ID to the listener supplied at construction. The payee name shown depends on the
 * collection account type.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.model.DriverChargeCollectionInfo;

import java.util.List;

public class PlatformCompanySettedListQryAdapter extends NiuBaseAdapter<DriverChargeCollectionInfo> {

    /**
     * Receives delete taps; it is set once in the constructor, and convert calls it without a null
     * check.
     */
    private OnItemClickListener mOnItemClickListener;

    public PlatformCompanySettedListQryAdapter(Context context, int layoutId, List<DriverChargeCollectionInfo> mDatas,OnItemClickListener onItemClickListener) {
        super(context, mDatas, layoutId);
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void convert(ViewHolder helper, final DriverChargeCollectionInfo item) {

        helper.setText(R.id.company_name, TextUtils.isEmpty(item.getCompanyName()) ? "" : item.getCompanyName());
        helper.setText(R.id.company_person,TextUtils.isEmpty(item.getCompanyLinkmanName()) ? "联系人：无" : "联系人："+item.getCompanyLinkmanName());
        helper.setText(R.id.company_mobile,TextUtils.isEmpty(item.getCompanyLinkmanMobile()) ? "无" : item.getCompanyLinkmanMobile());
        // The collection block is always made visible. The name starts as "无", so an unknown
        // account type or a missing name shows "无".
        helper.getView(R.id.collection_person_ll).setVisibility(View.VISIBLE);
        helper.setText(R.id.collection_name, "无");
        // The delete button appears only when an account type is set; without one the record has
        // no payee and the button is hidden.
        if (!TextUtils.isEmpty(item.getCollectionAccountType())){
            // 4500010 shows the collecting person, 4500020 the collecting company; any other type
            // shows no name.
            if (item.getCollectionAccountType().equals("4500010")){
                // 代收人
                helper.setText(R.id.collection_name,
                        TextUtils.isEmpty(item.getCollectionUserName()) ? "无" : item.getCollectionUserName());

            }else if (item.getCollectionAccountType().equals("4500020")){
                // 代收公司
                helper.setText(R.id.collection_name,
                        TextUtils.isEmpty(item.getCollectionCompanyName()) ? "无" : item.getCollectionCompanyName());
            }
            helper.getView(R.id.tvDel).setVisibility(View.VISIBLE);
            // The listener is set again on each bind, so a tap reports the collection ID of the
            // item bound most recently.
            helper.getView(R.id.tvDel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击删除
                    mOnItemClickListener.onButtonClicked(item.getCollectionID());
                }
            });
        }else {
            // INVISIBLE rather than GONE keeps the button's space, so rows with and without it
            // line up.
            helper.getView(R.id.tvDel).setVisibility(View.INVISIBLE);
        }
        helper.setText(R.id.collection_mobile,
                TextUtils.isEmpty(item.getCollectionMobile()) ? "无" : item.getCollectionMobile());
    }


    /**
     * Callback through which the hosting screen handles deletion, given only the record's
     * collection ID.
     */
    public interface OnItemClickListener{
        void onButtonClicked(String collectionId);
    }
}
