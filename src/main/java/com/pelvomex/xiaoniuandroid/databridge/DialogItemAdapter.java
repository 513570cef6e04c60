/*
 * Lists frequent routes in the platform's single-choice row layout, one "from → to" line per route
 * built from the short city names of its two addresses. The list is held as given, and the checked
 * row is tracked by the ListView, not here.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.model.AddressInfo;
import com.pelvomex.xiaoniuandroid.model.FrequentOrderAddress;

import java.util.ArrayList;

/**
 * Single-choice rows of frequent routes, "delivery city → destination city".
 */
public class DialogItemAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<FrequentOrderAddress> mList;

    public DialogItemAdapter(Context context, ArrayList<FrequentOrderAddress> list) {
        mContext = context;
        mList = list;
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
            // This layout's root is a CheckedTextView, which is why the row can be cast straight
            // to TextView below and can show the ListView's check mark.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        FrequentOrderAddress route = mList.get(position);
        ((TextView) convertView).setText(city(route.getDeliveryAddress()) + " → " + city(route.getDestinationAddress()));
        return convertView;
    }

    private static String city(AddressInfo address) {
        // A missing address or short name becomes an empty string, so a route with only a delivery
        // city X shows "X → ".
        return address == null || address.getCityShortName() == null ? "" : address.getCityShortName();
    }
}
