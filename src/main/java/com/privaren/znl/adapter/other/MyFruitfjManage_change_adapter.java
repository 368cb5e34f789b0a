/*
 * Shows each picked image path as a thumbnail cell. getView reuses any ImageView it is handed, or
 * builds one cropped to a fixed 90dp height, then loads the path through ImageHelper. The adapter
 * reads the caller's list directly, so its count and items follow whatever that list holds.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.imageloder.config.ImgC;

import java.util.List;

/**
 * Thumbnails of the pictures picked for a post, one cell per local path. The screen owns the
 * list and calls notifyDataSetChanged after changing it.
 */
public class MyFruitfjManage_change_adapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mImagePaths;
    private final int mCellHeight;

    public MyFruitfjManage_change_adapter(Context context, List<String> imagePaths) {
        mContext = context;
        mImagePaths = imagePaths;
        // Converts 90dp to pixels once. At density 2.0 the cell is 180 px high, and the int cast
        // drops any fraction, e.g. 1.5 × 90 = 135 exactly but 1.33 × 90 gives 119.
        mCellHeight = (int) (90 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getCount() {
        return mImagePaths == null ? 0 : mImagePaths.size();
    }

    @Override
    public String getItem(int position) {
        return mImagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled cell already has its scale type and layout params, so only its picture is
        // loaded again.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCellHeight));
        }
        ImageHelper.obtain().load(new ImgC<>(mContext, mImagePaths.get(position), imageView));
        return imageView;
    }
}
