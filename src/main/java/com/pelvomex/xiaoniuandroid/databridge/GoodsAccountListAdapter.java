/*
 * Shows GoodsAccount entries as rows of name and amount description in a ListView-style
 * BaseAdapter. getView inflates a row only when no view is offered for reuse and caches its text
 * and layout views in a ViewHolper stored as the view's tag; a reused view gets its holder back
 * from that tag. The first and last positions get rounded-corner backgrounds.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.model.GoodsAccount;

import java.util.ArrayList;

public class GoodsAccountListAdapter extends BaseAdapter {
    public Context cx;
    public LayoutInflater inflater;
    /**
     * Declared with a wildcard, so getView casts each element to GoodsAccount; an element of any
     * other type fails at that cast.
     */
    public ArrayList<?> dataList;

    public GoodsAccountListAdapter(Context cx, ArrayList<?> dataList) {
        this.cx = cx;
        inflater = LayoutInflater.from(this.cx);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item ID, so an ID follows the position, not the entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolper viewHolper;
        if (convertView == null) {
            viewHolper = new ViewHolper();
            convertView = inflater.inflate(R.layout.com_activity_goods_account_item, null);
            viewHolper.goodsAccountName = (TextView) convertView.findViewById(R.id.goods_account_list_item_name);
            viewHolper.goodsAccountAmountDesc = (TextView) convertView.findViewById(R.id.goods_account_list_item_desc);
            viewHolper.rl = convertView.findViewById(R.id.rl);
            convertView.setTag(viewHolper);
        } else {
            viewHolper = (ViewHolper) convertView.getTag();
        }

        //First or last item style.
        if (position == 0) {
            viewHolper.rl.setBackgroundResource(R.drawable.dispatch_top_corner);
        } else if (position == dataList.size() - 1) {
            viewHolper.rl.setBackgroundResource(R.drawable.dispatch_bottom_corner);
        }

        viewHolper.goodsAccountName.setText(((GoodsAccount) dataList.get(position)).getGoodsAccountName());
        viewHolper.goodsAccountAmountDesc.setText(((GoodsAccount) dataList.get(position)).getGoodsAccountAmountDesc());

        return convertView;
    }

    /**
     * Holds the three looked-up views so that reused rows skip findViewById.
     */
    class ViewHolper {
        private TextView goodsAccountName;
        private TextView goodsAccountAmountDesc;
        private RelativeLayout rl;
    }
}
