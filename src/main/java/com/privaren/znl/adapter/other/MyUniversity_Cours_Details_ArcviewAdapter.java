/*
 * Binds article rows for a course through CBaseAdapter, which inflates unraedtextview_item and
 * calls convert for each AlistBean. Each row shows the title, description, a cover image, hit and
 * comment counts, and a read marker.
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
 *  * 我的大学课程详情页面 课程文章的Adapter
 */
public class MyUniversity_Cours_Details_ArcviewAdapter extends CBaseAdapter<MyUniversity_Cours_Details_Bean2.AlistBean> {

    public MyUniversity_Cours_Details_ArcviewAdapter(Context context, List datas) {
        super(context, R.layout.unraedtextview_item, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, MyUniversity_Cours_Details_Bean2.AlistBean item, int position) {

        viewHolder.setText(R.id.text_title,item.getTitle());
        // Only IsRead "1" shows the marker, with the read text. Any other value sets the unread
        // text but hides the view, so unread rows show no marker.
        if (item.getIsRead().equals("1")){
            viewHolder.setText(R.id.isread,"该文章已读").setVisible(R.id.isread,true);
        }else {
            viewHolder.setText(R.id.isread,"该文章未读").setVisible(R.id.isread,false);
        }
        viewHolder.setText(R.id.text_content,item.getDescription());
        // The cover goes through the shared ImageHelper loader on every bind, so a recycled row
        // gets this article's image.
        ImgC<ImageView> imgC=new ImgC<>(mContext,item.getImage(),(ImageView) viewHolder.getView(R.id.tex_timg));
        ImageHelper.obtain().load(imgC);
        // Example: 120 hits show 120阅读 and 5 comments show 5评论.
        viewHolder.setText(R.id.readnum,item.getHits()+"阅读");
        viewHolder.setText(R.id.plnum,item.getComments()+"评论");
    }

}
