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
import com.privaren.znl.bean.Artclebean;
import com.privaren.znl.bean.ClumnTabBean;
import com.privaren.znl.bean.Unreadbean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.DetailActivity;
import com.youth.xframe.widget.XToast;

import java.util.List;

public class Unreadtext_viewAdapter extends CRecycleAdapter<Unreadbean.ArticleListBean> {

    public Unreadtext_viewAdapter(Context context, List datas) {
        super(context, R.layout.unraedtextview_item, datas);
    }


    @Override
    protected void convert(final ViewHolder holder, final Unreadbean.ArticleListBean unreadbean, int position) {
        holder.setText(R.id.text_title, unreadbean.getTitle());
        holder.setText(R.id.text_content, unreadbean.getDescription());

        ImgC img = new ImgC<ImageView>(mContext, unreadbean.getImage(), (ImageView) holder.getView(R.id.tex_timg));
        ImageHelper.obtain().load(img);

        holder.setText(R.id.readnum, unreadbean.getHits() + "阅读");
        holder.setText(R.id.plnum, unreadbean.getComments() + "评论");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The article is fetched again on click, and the detail screen opens only from the
                // response. The page number is always "1".
                NetWorkHelper.obtain().url("getArticleWeb", this)
                        .params("id", unreadbean.getId())
                        .params("pageNum", "1")
                        .params("loginId", loginInfobean.getLoginId())
                        .PostCall(new DialogGsonCallback<Artclebean>(null) {
                            @Override
                            protected void Success(Artclebean artclebean) {

                                // Success is the literal string "true"; any other status shows a
                                // fixed error and does not navigate.
                                if (artclebean.getResultStatu().equals("true")) {
                                    Intent intent = new Intent(mContext, DetailActivity.class);
                                    intent.putExtra("id", unreadbean.getId());
                                    intent.putExtra("title", unreadbean.getTitle());
                                    // Articles have no video, so the path is empty and DetailType
                                    // is "article".
                                    intent.putExtra("videoPath", "");
                                    intent.putExtra("imgPath", artclebean.getImage());
                                    intent.putExtra("context", artclebean.getContent());
                                    // The counter label is built from the response's hits, e.g. 12
                                    // gives "阅读 12".
                                    ClumnTabBean tabBean = new ClumnTabBean("@", "", artclebean.getUpdateDate(), "阅读 " + artclebean.getHits());
                                    tabBean.setVisition(false, false, true);
                                    intent.putExtra("tabBean", tabBean);
                                    // The description comes from the list item, not from the
                                    // fetched article.
                                    intent.putExtra("Description", unreadbean.getDescription());
                                    intent.putExtra("DetailType", "article");
                                    mContext.startActivity(intent);
                                } else {
                                    XToast.error("文章获取失败！").show();
                                }

                            }
                        });
            }
        });
    }
}
