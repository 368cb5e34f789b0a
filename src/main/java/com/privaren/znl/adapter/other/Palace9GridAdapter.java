/*
 * Renders Place9Bean entries into palce_9_item grid cells and makes each cell's image respond to a
 * tap by type. Images load from their path, while audio and video show placeholder backgrounds. On
 * tap, an image opens ImageFruitActivity with a one-element list, audio plays from its path
 * through MediaHelper, and video opens VideoPlayActivity with an empty title.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.Place9Bean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.tools.MediaHelper;
import com.privaren.znl.ui.ImageFruitActivity;
import com.privaren.znl.ui.VideoPlayActivity;

import java.util.ArrayList;
import java.util.List;

public class Palace9GridAdapter extends CBaseAdapter<Place9Bean> {

    public Palace9GridAdapter(Context context, List<Place9Bean> datas) {
        super(context, R.layout.palce_9_item, datas);
    }


    @Override
    protected void convert(ViewHolder viewHolder, final Place9Bean item, int position) {
        // For types 1 and 2, any loaded drawable is cleared before the placeholder background is
        // set. This way a reused cell shows only the placeholder.
        if (item.getType() == 0) {
            ImgC img = new ImgC<>(mContext, item.getPath(), (ImageView) viewHolder.getView(R.id.palace_9_img));
            ImageHelper.obtain().load(img);
        } else if (item.getType() == 1) {
            ((ImageView) viewHolder.getView(R.id.palace_9_img)).setImageDrawable(null);
            viewHolder.getView(R.id.palace_9_img).setBackgroundResource(R.mipmap.audio_img);
        } else if (item.getType() == 2) {
            ((ImageView) viewHolder.getView(R.id.palace_9_img)).setImageDrawable(null);
            viewHolder.getView(R.id.palace_9_img).setBackgroundResource(R.mipmap.video_img);
        }
        // The handler reads the item captured at bind time and checks its type again on each tap.
        // A type other than 0, 1 or 2 does nothing.
        viewHolder.getView(R.id.palace_9_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getType() == 0) {
                    // ImageFruitActivity receives a list, so the single path is wrapped in one.
                    // ArrayList is Serializable, which this putExtra overload requires.
                    ArrayList imgs = new ArrayList();
                    imgs.add(item.getPath());
                    Intent intent = new Intent(mContext, ImageFruitActivity.class);
                    intent.putExtra("imgs", imgs);
                    mContext.startActivity(intent);
                } else if (item.getType() == 1) {
                    // Audio is played straight from the stored path, without starting an activity.
                    MediaHelper.playSound(item.getPath(), new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {

                        }
                    });
                } else if (item.getType() == 2) {
                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    intent.putExtra("video", item.getPath());
                    intent.putExtra("title", "");
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
