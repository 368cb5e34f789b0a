/*
 * Fills a grid of feedback images in which each entry is either the marker string "1", drawn as
 * the add-image placeholder, or an image path that ImageHelper loads into the cell.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.imageloder.config.ImgC;

import java.util.List;

/**
 * 反馈的上传图片Adapter
 */
public class GradAdapter extends CBaseAdapter<String> {


    public GradAdapter(Context context, List<String> datas) {
        super(context, R.layout.grid_img, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, String item, int position) {
        // The entry "1" sets a background resource instead of loading an image; item must be
        // non-null because equals is called on it.
        if (item.equals("1")) {
            viewHolder.getView(R.id.grid_img_path).setBackgroundResource(R.mipmap.ic_img_add);
        } else if (item.equals("1")) {
            viewHolder.getView(R.id.grid_img_path).setBackgroundResource(R.mipmap.ic_img_add);
        } else {
            ImageHelper.obtain().load(new ImgC(mContext, item, (ImageView) viewHolder.getView(R.id.grid_img_path)));
        }
    }
}
