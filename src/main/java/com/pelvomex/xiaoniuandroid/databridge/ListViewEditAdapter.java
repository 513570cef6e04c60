/*
 * Renders editable city rows for the vehicle-add screen, each backed by a map with "isMust" and
 * "CityName" keys. The row icon deletes its entry. Tapping the row stores its position on the
 * hosting activity before asking the application for a city, so the context must be that activity.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.VehicleAddActivity;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewEditAdapter extends CommonListAdapter
{

    public ListViewEditAdapter(Context cx, ArrayList<?> dataList)
    {
        super(cx, dataList);
    }

    @Override
    public Object getItem(int position)
    {
        return dataList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // A fresh row is inflated on every call and convertView is ignored, so no state carries
        // over between positions.
        View view = inflater.inflate(R.layout.item_car_intention_direction, null);
        HashMap<String, String> hashMap = (HashMap<String, String>) getItem(position);
        NiuItem niuItemFeeValue = (NiuItem) view.findViewById(R.id.toCityValue);
        // A map without "isMust" would throw here; the value "1" marks the field required, and any
        // other value makes it optional.
        if (hashMap.get("isMust").equals("1"))
        {
            niuItemFeeValue.setMust(true);
        } else
        {
            niuItemFeeValue.setMust(false);
        }
        niuItemFeeValue.setDelAble(true);

        niuItemFeeValue._icon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Removes the entry at the position captured when this row was built; the notify
                // rebuilds the rows so later entries shift down.
                dataList.remove(position);
                ListViewEditAdapter.this.notifyDataSetChanged();
            }
        });
        niuItemFeeValue.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((VehicleAddActivity) cx).setClickItemPosition(position);
                ((NiuApplication) (((VehicleAddActivity) cx).getApplication())).getCity(cx, 3, true, 9);
            }
        });
        String cityName = hashMap.get("CityName");

        // An empty or missing name shows a warning with a prompt instead of a value.
        if (!TextUtils.isEmpty(cityName))
        {
            niuItemFeeValue.showInputOK();
            niuItemFeeValue.setContents(cityName);
        } else
        {
            niuItemFeeValue.showInputWarn();
            niuItemFeeValue.setDesc("常跑城市");
        }
        return view;
    }

}
