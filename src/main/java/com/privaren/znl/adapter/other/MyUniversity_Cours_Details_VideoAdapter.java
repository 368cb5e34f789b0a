/*
 * Binds video rows for a course through CBaseAdapter with the video_abs_item layout. Each
 * VlistBean fills one row: title, thumbnail, read marker, and play and comment counts.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.MyUniversity_Cours_Details_Bean2;
import com.privaren.znl.imageloder.config.ImgC;

import java.util.List;

/**
 * 我的大学 课程详情-视频简介界面 的Adapter
 */
public class MyUniversity_Cours_Details_VideoAdapter extends CBaseAdapter<MyUniversity_Cours_Details_Bean2.VlistBean> {
    public MyUniversity_Cours_Details_VideoAdapter(Context context, List datas) {
        super(context, R.layout.video_abs_item, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, MyUniversity_Cours_Details_Bean2.VlistBean item, int position) {

        viewHolder.setText(R.id.text_content,item.getTitle());
        // A null image URL shows the bundled bottomlogo mipmap instead of calling the loader; an
        // empty string is not null and still goes to the loader.
        if (item.getImage()!=null){
            ImgC<ImageView>iml=new ImgC<>(mContext,item.getImage(),(ImageView) viewHolder.getView(R.id.video_img));
            ImageHelper.obtain().load(iml);
        }else{
            viewHolder.setImageResource(R.id.video_img,R.mipmap.bottomlogo);
        }
        // Only IsRead "1" makes the marker visible; other values set the unread text and hide it.
        if (item.getIsRead().equals("1")){
            viewHolder.setText(R.id.isread,"该视频已读").setVisible(R.id.isread,true);
        }else {
            viewHolder.setText(R.id.isread,"该视频未读").setVisible(R.id.isread,false);
        }
        // Example: 30 plays and 2 comments give 播放:30 and 评论:2.
        viewHolder.setText(R.id.video_num,"播放:"+item.getHits());
        viewHolder.setText(R.id.video_plnum,"评论:"+item.getComments());
    }
}
