/*
 * Compound row that inflates R.layout.mine_new_item into itself and sets it up from the
 * MineNiuItem styleable attributes: optional icon, optional header text, footer text, background
 * and top margin. The footer text can then be read and changed through getContentText and
 * setContentText.
 */
package com.pelvomex.xiaoniuandroid.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;

/**
 * 复合控件
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN) public class MineNiuItem extends RelativeLayout {
    private RelativeLayout rlBackGround;
    private View ItemHeaderImage;

    private View tv1;
    private TextView tv2;
    private View iv2;

    /**
     * All constructors route into init; here attrs is null and style 0, so every attribute falls
     * back to its default and the icon and header are hidden.
     */
    public MineNiuItem(Context context) {
        super(context);
        init(context, null, 0);
    }

    public MineNiuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public MineNiuItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(context).inflate(R.layout.mine_new_item, this);
        // Attributes are then read by raw position in this array: 0 background, 1 icon, 2 header
        // text, 3 footer text, 4 top margin.
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MineNiuItem, defStyle, 0);

        ItemHeaderImage = findViewById(R.id.iv);

        rlBackGround = (RelativeLayout) findViewById(R.id.rlBackGround);
        tv1 = findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);

        // -1 is the default for an absent attribute; GONE removes the view from layout so it takes
        // no space.
        int nIconID = typedArray.getResourceId(1, -1);
        if (nIconID == -1) {
            ItemHeaderImage.setVisibility(View.GONE);
        } else {
            ((ImageView) ItemHeaderImage).setImageDrawable(getResources().getDrawable(nIconID));
        }

        int itemHeaderText = typedArray.getResourceId(2, -1);
        if (itemHeaderText == -1) {
            tv1.setVisibility(View.GONE);
        } else {
            ((TextView) tv1).setText(getResources().getString(itemHeaderText));
        }

        // getString gives null when the attribute is unset.
        String itemFootText = typedArray.getString(3);
        tv2.setText(itemFootText);

        int itemBackground = typedArray.getResourceId(0, -1);
        if (itemBackground != -1) {
            rlBackGround.setBackground(getResources().getDrawable(itemBackground));
        }

        // -1 marks an unset margin. The cast requires rlBackGround's layout params to be
        // RelativeLayout.LayoutParams, otherwise a ClassCastException is thrown.
        int itemTop = typedArray.getDimensionPixelSize(4, -1);
        if (itemTop != -1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlBackGround.getLayoutParams();
            layoutParams.topMargin = itemTop;
            rlBackGround.setLayoutParams(layoutParams);
        }
        // Recycled after the last read; the TypedArray must not be used past this point.
        typedArray.recycle();
    }


    /**
     * Reads the footer view each time, so it reflects any setContentText call.
     */
    public String getContentText() {
        return tv2.getText().toString();
    }

    public void setContentText(String content) {
        tv2.setText(content);
    }

}
