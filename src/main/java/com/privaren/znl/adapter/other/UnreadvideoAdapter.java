package com.privaren.znl.adapter.other;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.ClumnTabBean;
import com.privaren.znl.bean.Unreadvideobean;
import com.privaren.znl.bean.Video_Detail_Bean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.DetailActivity;
import com.youth.xframe.widget.XToast;

import java.util.List;

public class UnreadvideoAdapter extends CRecycleAdapter<Unreadvideobean.VideoListBean> {


    public UnreadvideoAdapter(Context context, List datas) {
        super(context, R.layout.video_abs_item, datas);
    }

    @Override
    protected void convert(final ViewHolder holder, final Unreadvideobean.VideoListBean unreadbean, int position) {

        holder.setText(R.id.text_content, unreadbean.getTitle());

        // Both branches set the image, so a recycled row never shows the previous item's picture.
        // A null URL falls back to bottomlogo.
        if (unreadbean.getImage() != null) {
            ImgC img = new ImgC<ImageView>(mContext, unreadbean.getImage(), (ImageView) holder.getView(R.id.video_img));
            ImageHelper.obtain().load(img);
        } else {
            holder.setImageResource(R.id.video_img, R.mipmap.bottomlogo);
        }

        holder.setText(R.id.video_num, "播放:" + unreadbean.getHits());
        holder.setText(R.id.video_plnum, "评论:" + unreadbean.getComments());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow as the article list, but against the video endpoint. Here the video
                // path, image, content and description all come from the response.
                NetWorkHelper.obtain().url("cms/video/getVideoWeb", this)
                        .params("id", unreadbean.getId())
                        .params("pageNum", "1")
                        .params("loginId", loginInfobean.getLoginId())
                        .PostCall(new DialogGsonCallback<Video_Detail_Bean>(null) {
                            @Override
                            protected void Success(Video_Detail_Bean bean) {

                                if (bean.getResultStatu().equals("true")) {
                                    Intent intent = new Intent(mContext, DetailActivity.class);
                                    intent.putExtra("id", unreadbean.getId());
                                    intent.putExtra("title", unreadbean.getTitle());
                                    intent.putExtra("videoPath", bean.getFile());
                                    intent.putExtra("imgPath", bean.getImage());
                                    intent.putExtra("context", bean.getContent());
                                    // The file time from the response fills the slot the article
                                    // flow fills with its update date. The label still reads "阅读"
                                    // plus the response's hits.
                                    ClumnTabBean tabBean = new ClumnTabBean("@", "", bean.getFileTime(), "阅读 " + bean.getHits());
                                    tabBean.setVisition(false, false, true);
                                    intent.putExtra("tabBean", tabBean);
                                    intent.putExtra("Description", bean.getDescription());
                                    // "video" tells DetailActivity to treat videoPath as playable
                                    // content.
                                    intent.putExtra("DetailType", "video");
                                    mContext.startActivity(intent);
                                } else {
                                    // Unlike the article flow, the server's own message is shown
                                    // on failure.
                                    XToast.error(bean.getResultMsg()).show();
                                }

                            }
                        });
            }
        });

    }

}
