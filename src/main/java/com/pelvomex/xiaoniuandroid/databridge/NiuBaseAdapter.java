/*
 * Generic list adapter over one row layout. getView asks ViewHolder for a holder: a new one that
 * inflates the layout, or the one kept in a recycled row's tag. It then calls the subclass's
 * convert with the item at that position and returns the holder's row. ViewHolder caches each
 * child view by id, so findViewById runs about once per id per row, and its setters return the
 * holder for chaining.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list adapter over one row layout: subclasses fill a row from its item in convert, through a
 * ViewHolder that caches the row's views.
 */
public abstract class NiuBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    /**
     * Held as given; null counts as empty in getCount.
     */
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public NiuBaseAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.context = context;
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row returned here came from a ViewHolder, which stored itself as the row's tag;
        // that is what makes the cast in get() hold.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, mItemLayoutId);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * Called for new and recycled rows alike, so it must set every view state that varies from
     * item to item.
     */
    public abstract void convert(ViewHolder helper, T item);

    /**
     * The views of one row, found once and kept in the row's tag.
     */
    public static class ViewHolder {
        private final SparseArray<View> mViews = new SparseArray<View>();
        private final View mConvertView;

        private ViewHolder(Context context, ViewGroup parent, int layoutId) {
            // Inflating with the parent but not attaching applies the layout's own sizes, and the
            // list adds the row itself.
            mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            // The tag is how get() finds this holder again when the row is recycled.
            mConvertView.setTag(this);
        }

        static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
            if (convertView == null) {
                return new ViewHolder(context, parent, layoutId);
            }
            return (ViewHolder) convertView.getTag();
        }

        public View getConvertView() {
            return mConvertView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            View view = mViews.get(viewId);
            // An id not found in the row stores null, so it is searched again on the next call.
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            // The cast is unchecked; asking for the wrong view type fails with ClassCastException
            // where the caller assigns the result.
            return (V) view;
        }

        public ViewHolder setText(int viewId, CharSequence text) {
            // viewId must name a TextView or one of its subclasses.
            TextView view = getView(viewId);
            view.setText(text);
            return this;
        }

        public ViewHolder setVisible(int viewId, boolean visible) {
            // Hiding uses GONE, so a hidden view takes no space.
            getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }
    }
}
