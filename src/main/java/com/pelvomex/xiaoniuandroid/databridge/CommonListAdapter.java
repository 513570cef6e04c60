package com.pelvomex.xiaoniuandroid.databridge;

import android.content.Context;

import java.util.ArrayList;

/**
 * Base of the list adapters over an ArrayList: the same fields (cx, inflater, dataList), count
 * and ids as {@link GoodsAccountListAdapter}; subclasses bind their own rows.
 */
public abstract class CommonListAdapter extends GoodsAccountListAdapter {
    /**
     * Any element type is accepted; subclasses cast elements back when they bind a row.
     */
    public CommonListAdapter(Context cx, ArrayList<?> dataList) {
        super(cx, dataList);
    }
}
