/*
 * Renders one extra field as a label plus either an image or text, with the row background chosen
 * by the item's show type. Types 0 to 3 select a plain colour, a column background, a top-rounded
 * drawable or a bottom-rounded drawable. Any other value leaves the background as it was.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.model.ExpansionFieldColumn;
import com.pelvomex.xiaoniuandroid.utils.StringUtils;

import java.util.List;

public class ExpansionFieldAdapter extends BaseQuickAdapter<ExpansionFieldColumn, BaseViewHolder> {
    private ImageLoader _imageLoader = ImageLoader.getInstance();

    public ExpansionFieldAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpansionFieldColumn item) {
        if (item.getShowType() == 0) {
            helper.getView(R.id.ll).setBackgroundResource(R.color.w);
        } else if (item.getShowType() == 1) {
            helper.getView(R.id.ll).setBackgroundResource(R.drawable.column_background);
        } else if (item.getShowType() == 2) {
            helper.getView(R.id.ll).setBackgroundResource(R.drawable.dispatch_top_corner);
        } else if (item.getShowType() == 3) {
            helper.getView(R.id.ll).setBackgroundResource(R.drawable.dispatch_bottom_corner);
        }

        helper.setText(R.id.desc, item.getColumnName());

        // Only the type string 2521006 switches to image mode. In that mode the column value is
        // loaded as an image URI and the text view is removed from the layout.
        if (!TextUtils.isEmpty(item.getType()) && item.getType().equals(String.valueOf(2521006))) {
            helper.getView(R.id.img).setVisibility(View.VISIBLE);
            helper.getView(R.id.value).setVisibility(View.GONE);
            _imageLoader.displayImage(item.getColumnValue(), (ImageView) helper.getView(R.id.img));
        } else {
            helper.getView(R.id.value).setVisibility(View.VISIBLE);
            helper.getView(R.id.img).setVisibility(View.GONE);
            // Any other type shows the value as text, passing an empty string to
            // StringUtils.getString as the default.
            helper.setText(R.id.value, StringUtils.getString(item.getColumnValue(), ""));
        }
    }

}
