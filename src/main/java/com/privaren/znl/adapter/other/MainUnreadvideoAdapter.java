/*
 * Binds each unread-video entry to a video_abs_item row, showing the title, cover image, play
 * count and comment count, with no click handling of its own.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.Unreadvideobean;
import com.privaren.znl.imageloder.config.ImgC;

import java.util.List;

public class MainUnreadvideoAdapter extends CRecycleAdapter<Unreadvideobean.VideoListBean> {

    public MainUnreadvideoAdapter(Context context, List datas) {
        super(context,R.layout.video_abs_item, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Unreadvideobean.VideoListBean unreadbean, int position) {
        holder.setText(R.id.text_content,unreadbean.getTitle());
        // A null image URL falls back to the bundled bottomlogo image and skips the loader; an
        // empty but non-null URL still goes to the loader.
        if (unreadbean.getImage()!=null){
            ImgC h = new ImgC(mContext,unreadbean.getImage(),(ImageView) holder.getView(R.id.video_img));
            ImageHelper.obtain().load(h);
        }else {
            holder.setImageResource(R.id.video_img,R.mipmap.bottomlogo);
        }
        holder.setText(R.id.video_num,"播放:"+unreadbean.getHits());
        holder.setText(R.id.video_plnum,"评论:"+unreadbean.getComments());
    }
}
