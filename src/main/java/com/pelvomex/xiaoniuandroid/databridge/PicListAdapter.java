/*
 * Shows one row per DeskItem from pic_list_item: the label, and either the photo the image loader
 * fetches from the item's data or the add panel when data is empty. Every row gets the same click
 * listener, and the row's tag tells it which slot was tapped. setDeskItemList swaps the whole list
 * and redraws.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.model.DeskItem;

import java.util.List;

/**
 * The photo slots of a certification form. A slot with a photo url shows the photo (iv);
 * an empty one shows its name over an add mark (ll), with "*" when required. A tap goes to the
 * click listener with the tag "sign,index".
 */
public class PicListAdapter extends BaseAdapter {
    private final Activity mActivity;
    /**
     * Replaced by setDeskItemList; null gives no rows.
     */
    private List<DeskItem> mList;
    private final View.OnClickListener mListener;

    public PicListAdapter(Activity activity, List<DeskItem> picList, View.OnClickListener listener) {
        mActivity = activity;
        mList = picList;
        mListener = listener;
    }

    public void setDeskItemList(List<DeskItem> picList) {
        mList = picList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused, and every state below is set on each call, so a reused row
            // does not keep the previous slot's visibility, label or tag.
            convertView = mActivity.getLayoutInflater().inflate(R.layout.pic_list_item, parent, false);
        }
        DeskItem item = mList.get(position);
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
        View ll = convertView.findViewById(R.id.ll);
        ((TextView) convertView.findViewById(R.id.tv)).setText((item.isMust() ? "*" : "") + item.getName());
        // The label gets a "*" before a required slot's name, so "ID card" shows as "*ID card".
        // Null or "" data counts as no photo.
        if (TextUtils.isEmpty(item.getData())) {
            iv.setVisibility(View.GONE);
            ll.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.VISIBLE);
            ll.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(item.getData(), iv);
        }
        // The tag is "<sign>,<position>": sign "front" at position 2 gives "front,2", which the
        // shared listener splits at the comma.
        convertView.setTag(item.getSign() + "," + position);
        convertView.setOnClickListener(mListener);
        return convertView;
    }
}
