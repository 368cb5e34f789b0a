/*
 * Shows rows of several kinds in one ListView or GridView. Delegates are registered in order, and
 * an item's view type is the index of the delegate that claims it. getView then reuses or inflates
 * a row through ViewHolder for that delegate's layout before the same delegate binds it. Register
 * every delegate before the adapter is attached, since the number of view types comes from the
 * delegate count.
 */
package com.privaren.znl.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView adapter with several item types: each item goes to the first ItemViewDelegate
 * that claims it, which gives the layout and binds the row.
 */
public class MultiItemTypeAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    private final List<ItemViewDelegate<T>> mDelegates = new ArrayList<>();

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public MultiItemTypeAdapter addItemViewDelegate(ItemViewDelegate<T> delegate) {
        mDelegates.add(delegate);
        return this;
    }

    @Override
    public int getViewTypeCount() {
        // Never below one, because ListView rejects a view type count under one; with no
        // delegates, getItemViewType throws anyway.
        return Math.max(1, mDelegates.size());
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        for (int i = 0; i < mDelegates.size(); i++) {
            // With two delegates that both accept an item, the item gets type 0, so a catch-all
            // delegate must be added last.
            if (mDelegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view type is the delegate's index, so the delegate picked here also binds the row in
        // convert.
        ItemViewDelegate<T> delegate = mDelegates.get(getItemViewType(position));
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, delegate.getItemViewLayoutId(), position);
        convert(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }

    protected void convert(ViewHolder viewHolder, T item, int position) {
        mDelegates.get(getItemViewType(position)).convert(viewHolder, item, position);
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
        return position;
    }
}
