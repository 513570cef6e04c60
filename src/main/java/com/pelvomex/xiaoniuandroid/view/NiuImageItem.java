/*
 * Adds an 80 dp square ImageView, cropped to fill, under the view with id container in the NiuItem
 * row. It shows add_img until setImage replaces the picture, and getImageView hands the view out.
 */
package com.pelvomex.xiaoniuandroid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvomex.xiaoniuandroid.R;

/**
 * A NiuItem row with a picture under it (a photo field of a form).
 */
public class NiuImageItem extends NiuItem {
    private final ImageView mImage;

    public NiuImageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImage.setImageResource(R.drawable.add_img);
        // Converts 80 dp to pixels: with density 2.0 the image is 160 pixels square.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        lp.addRule(RelativeLayout.BELOW, R.id.container);
        addView(mImage, lp);
    }

    public ImageView getImageView() {
        return mImage;
    }

    public void setImage(Bitmap bitmap) {
        mImage.setImageBitmap(bitmap);
    }
}
