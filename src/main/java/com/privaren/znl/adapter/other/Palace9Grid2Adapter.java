/*
 * Fills grid cells of palce_9_item from Place9Bean entries, with no click handling. Type 0 loads
 * the path as an image, types 1 and 2 show fixed audio and video placeholders, and any other type
 * leaves the cell unchanged.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.Place9Bean;
import com.privaren.znl.imageloder.config.ImgC;

import java.util.List;

public class Palace9Grid2Adapter extends CBaseAdapter<Place9Bean> {

    public Palace9Grid2Adapter(Context context, List<Place9Bean> datas) {
        super(context, R.layout.palce_9_item, datas);
    }


    @Override
    protected void convert(ViewHolder viewHolder, final Place9Bean item, int position) {
        // Type 0 means an image path, 1 audio and 2 video.
        if (item.getType() == 0) {
            ImgC img = new ImgC<>(mContext, item.getPath(), (ImageView) viewHolder.getView(R.id.palace_9_img));
            ImageHelper.obtain().load(img);
        } else if (item.getType() == 1) {
            ((ImageView) viewHolder.getView(R.id.palace_9_img)).setImageDrawable(null);
            // The placeholder is set as the background, and the drawable is cleared first. Without
            // that, a picture loaded earlier into a reused cell would cover the placeholder.
            viewHolder.getView(R.id.palace_9_img).setBackgroundResource(R.mipmap.audio_img);
        } else if (item.getType() == 2) {
            ((ImageView) viewHolder.getView(R.id.palace_9_img)).setImageDrawable(null);
            viewHolder.getView(R.id.palace_9_img).setBackgroundResource(R.mipmap.video_img);
        }
    }
}
