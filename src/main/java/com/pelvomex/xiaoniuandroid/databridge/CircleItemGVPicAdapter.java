/*
 * Supplies a grid with one square ImageView per picture path, built in code with no layout file.
 * isNetwork is fixed at construction and decides for every cell whether the path goes to the image
 * loader or is read as a local file.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * The pictures of a log entry, one square cell each: network urls loaded by the image loader,
 * or local files when isNetwork is false.
 */
public class CircleItemGVPicAdapter extends BaseAdapter {
    private final Activity mActivity;
    /**
     * Held as given, not copied; a null list gives zero cells.
     */
    private final ArrayList<String> mUrls;
    private final boolean mIsNetwork;

    public CircleItemGVPicAdapter(Activity activity, ArrayList<String> urls, boolean isNetwork) {
        mActivity = activity;
        mUrls = urls;
        mIsNetwork = isNetwork;
    }

    @Override
    public int getCount() {
        return mUrls == null ? 0 : mUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return mUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view can only be an ImageView made below, since this is the only view type
        // returned.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(mActivity);
            // 80 dp in pixels: at density 2.0 each cell is 160×160 px. AbsListView.LayoutParams
            // suits a parent such as a GridView.
            int size = (int) (80 * mActivity.getResources().getDisplayMetrics().density);
            image.setLayoutParams(new AbsListView.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (mIsNetwork) {
            ImageLoader.getInstance().displayImage(mUrls.get(position), image);
        } else {
            // The string is read as a file path, so "/data/x.jpg" becomes the file URI for that
            // path.
            image.setImageURI(Uri.fromFile(new File(mUrls.get(position))));
        }
        return image;
    }
}
