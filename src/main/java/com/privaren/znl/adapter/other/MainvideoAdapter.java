/*
 * Fills video_abs_item rows from the main index video list. On a row tap it fetches the item's
 * full details before opening DetailActivity. The item's type picks one of three POST endpoints,
 * and each request sends the item id and the login id from loginInfobean. On success each callback
 * hands the reply fields to startIntent, which packs them into Intent extras; a reply whose status
 * string is not "true" shows its message in an error toast instead.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.ClumnTabBean;
import com.privaren.znl.bean.MainIndexBean;
import com.privaren.znl.bean.Video_Detail_Bean;
import com.privaren.znl.bean.WBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.DetailActivity;
import com.youth.xframe.widget.XToast;

import java.util.List;

public class MainvideoAdapter extends CRecycleAdapter<MainIndexBean.VideoListBean> {

    public MainvideoAdapter(Context context, List datas) {
        super(context,R.layout.video_abs_item, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MainIndexBean.VideoListBean unreadbean, int position) {
        holder.setText(R.id.text_content,unreadbean.getTitle());
        // Unlike the unread adapter, this passes the image URL to the loader even when it is null.
        ImgC h = new ImgC(mContext,unreadbean.getImage(),(ImageView) holder.getView(R.id.video_img));
        ImageHelper.obtain().load(h);
        holder.setText(R.id.video_num,"播放:"+unreadbean.getHits());
        holder.setText(R.id.video_plnum,"评论:"+unreadbean.getComments());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact types "miaomu" and "tao" have their own endpoints; every other
                // type is handled as a plain video.
                if (unreadbean.getType().equals("miaomu")){
                    miaomuData(unreadbean);
                }else if (unreadbean.getType().equals("tao")){
                   taoData(unreadbean);
                }else {
                 videoData(unreadbean);
                }
            }
        });
    }

    /**
     * Requests the tao record and forwards its fields; the reply's file time fills fileTiem and
     * its type fills writter.
     */
    private void taoData(MainIndexBean.VideoListBean unreadbean) {
        NetWorkHelper.obtain().url("tao/get", this)
                .params("id", unreadbean.getId())
                .params("loginId", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<WBean>(null) {
                    @Override
                    protected void Success(WBean bean) {
                        if (bean.getResultStatu().equals("true")) {
                            startIntent(unreadbean.getId(),unreadbean.getTitle(),bean.getObj().getVideo(),bean.getObj().getImage(), bean.getObj().getContent() ,bean.getObj().getFiletime(),bean.getObj().getType(),bean.getObj().getHits(),bean.getObj().getDisc(),"tao");
                        }else{
                            XToast.error(bean.getResultMsg()).show();
                        }
                    }
                });
    }

    /**
     * Same flow as taoData against the miaomu endpoint, tagging the detail screen with DetailType
     * "miaomu".
     */
    private void miaomuData(MainIndexBean.VideoListBean unreadbean) {
        NetWorkHelper.obtain().url("miaomu/get", this)
                .params("id", unreadbean.getId())
                .params("loginId", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<WBean>(null) {
                    @Override
                    protected void Success(WBean bean) {
                        if (bean.getResultStatu().equals("true")) {
                            startIntent(unreadbean.getId(),unreadbean.getTitle(),bean.getObj().getVideo(),bean.getObj().getImage(), bean.getObj().getContent() ,bean.getObj().getFiletime(),bean.getObj().getType(),bean.getObj().getHits(),bean.getObj().getDisc(),"miaomu");
                        }else{
                            XToast.error(bean.getResultMsg()).show();
                        }
                    }
                });
    }

    /**
     * Video details come from a different bean and endpoint, and only this request also sends
     * pageNum 1.
     */
    private void videoData(MainIndexBean.VideoListBean unreadbean) {
        NetWorkHelper.obtain().url("cms/video/getVideoWeb", this)
                .params("id", unreadbean.getId())
                .params("pageNum", "1")
                .params("loginId", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<Video_Detail_Bean>(null) {
                    @Override
                    protected void Success(Video_Detail_Bean bean) {
                        if (bean.getResultStatu().equals("true")) {
                            // The arguments shift here: an empty string goes in as fileTiem and
                            // the reply's file time goes in as writter, so video taps always take
                            // the empty-fileTiem branch in startIntent.
                            startIntent(unreadbean.getId(),unreadbean.getTitle(),bean.getFile(),bean.getImage(),bean.getContent(),"",bean.getFileTime(),bean.getHits(),bean.getDescription(),"video");
                        }else{
                            XToast.error(bean.getResultMsg()).show();
                        }
                    }
                });
    }

    /**
     * Builds the DetailActivity Intent from mContext under the fixed keys id, title, videoPath,
     * imgPath, context, tabBean, Description and DetailType, so renaming a key breaks any reader
     * of that extra.
     */
    private void startIntent(String id,String title,String videoPath,String imgPath,String context,String fileTiem,String writter,String hits,String description,String DetailType) {
        Intent intent =new Intent(mContext, DetailActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("title", title);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("imgPath", imgPath);
        intent.putExtra("context", context);
        // The header bean carries the file time, the writter value and a read-count label; for
        // example, hits "12" becomes "阅读 12".
        ClumnTabBean item = new ClumnTabBean("@", fileTiem, writter, "阅读 " + hits);
        // An empty or null file time turns only the second setVisition flag off. Every video tap
        // lands here, while a tao or miaomu reply with a file time takes the else branch.
        if (TextUtils.isEmpty(fileTiem)) {
            item.setVisition(false, false, true);
        } else {
            item.setVisition(false, true, true);
        }
        intent.putExtra("tabBean",item );
        intent.putExtra("Description",description);
        intent.putExtra("DetailType",DetailType);
        mContext.startActivity(intent);
    }
}
