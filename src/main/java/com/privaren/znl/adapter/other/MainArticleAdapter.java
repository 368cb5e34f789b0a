/*
 * Lists home-page articles with title, description, cover, hit count and comment count, and opens
 * DetailActivity on a tap after fetching the full content. The item's type chooses the request:
 * miaomu posts to miaomu/get, tao posts to tao/get, and any other type posts to getArticleWeb.
 * Each request sends the id and loginInfobean's login id. A reply whose resultStatu is the string
 * "true" goes to startIntent, which packs the fields as extras and starts the screen; any other
 * reply only shows the server message as an error toast.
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
import com.privaren.znl.bean.Artclebean;
import com.privaren.znl.bean.ClumnTabBean;
import com.privaren.znl.bean.MainIndexBean;
import com.privaren.znl.bean.WBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.DetailActivity;
import com.youth.xframe.widget.XToast;

import java.util.List;

/**
 * 首页文章Adpater
 */
public class MainArticleAdapter extends CRecycleAdapter<MainIndexBean.ArticleListBean> {

    /**
     * The raw List parameter skips compile-time element checks, but each element must still be an
     * ArticleListBean when it is bound.
     */
    public MainArticleAdapter(Context context, List datas) {
        super(context, R.layout.unraedtextview_item, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final MainIndexBean.ArticleListBean unreadbean, int position) {
        holder.setText(R.id.text_title, unreadbean.getTitle());
        holder.setText(R.id.text_content, unreadbean.getDescription());
        ImgC imgC = new ImgC<>(mContext, unreadbean.getImage(), (ImageView) holder.getView(R.id.tex_timg));
        ImageHelper.obtain().load(imgC);
        holder.setText(R.id.readnum, unreadbean.getHits() + "阅读");
        holder.setText(R.id.plnum, unreadbean.getComments() + "评论");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getType must be non-null because equals is called on it; types are matched
                // exactly, so any value other than miaomu or tao takes the article branch.
                if (unreadbean.getType().equals("miaomu")) {
                    miaomuData(unreadbean);
                } else if (unreadbean.getType().equals("tao")) {
                    taoData(unreadbean);
                } else {
                    articleData(unreadbean);
                }
            }
        });
    }

    private void articleData(final MainIndexBean.ArticleListBean unreadbean) {
        // Of the three requests, only the article request also sends pageNum 1.
        NetWorkHelper.obtain().url("getArticleWeb", this).params("id", unreadbean.getId())
                .params("pageNum", "1").params("loginId", loginInfobean.getLoginId()).
                PostCall(new DialogGsonCallback<Artclebean>(null) {
                    @Override
                    protected void Success(Artclebean bean) {
                        if (bean.getResultStatu().equals("true")) {
                            // Article replies have no video and no file time, so both are passed
                            // as empty strings, and the update date takes the writer slot that the
                            // tao and miaomu branches fill with their object type.
                            startIntent(unreadbean.getId(), unreadbean.getTitle(), "", bean.getImage(),
                                    bean.getContent(), "", bean.getUpdateDate(), bean.getHits(),
                                    unreadbean.getDescription(), "article");
                        } else {
                            XToast.error(bean.getResultMsg()).show();
                        }
                    }
                });
    }

    private void taoData(final MainIndexBean.ArticleListBean unreadbean) {
        NetWorkHelper.obtain().url("tao/get", this).params("id", unreadbean.getId())
                .params("loginId", loginInfobean.getLoginId()).
                PostCall(new DialogGsonCallback<WBean>(null) {
                    @Override
                    protected void Success(WBean bean) {
                        if (bean.getResultStatu().equals("true")) {
                            startIntent(unreadbean.getId(), unreadbean.getTitle(), bean.getObj().getVideo(),
                                    bean.getObj().getImage(), bean.getObj().getContent(),
                                    bean.getObj().getFiletime(), bean.getObj().getType(),
                                    bean.getObj().getHits(), bean.getObj().getDisc(), "tao");
                        } else {
                            XToast.error(bean.getResultMsg()).show();
                        }
                    }
                });
    }

    private void miaomuData(final MainIndexBean.ArticleListBean unreadbean) {
        NetWorkHelper.obtain().url("miaomu/get", this).params("id", unreadbean.getId())
                .params("loginId", loginInfobean.getLoginId()).
                PostCall(new DialogGsonCallback<WBean>(null) {
                    @Override
                    protected void Success(WBean bean) {
                        if (bean.getResultStatu().equals("true")) {
                            startIntent(unreadbean.getId(), unreadbean.getTitle(), bean.getObj().getVideo(),
                                    bean.getObj().getImage(), bean.getObj().getContent(),
                                    bean.getObj().getFiletime(), bean.getObj().getType(),
                                    bean.getObj().getHits(), bean.getObj().getDisc(), "miaomu");
                        } else {
                            XToast.error(bean.getResultMsg()).show();
                        }
                    }
                });
    }

    private void startIntent(String id, String title, String videoPath, String imgPath,
                             String context, String fileTiem, String writer, String hits,
                             String Description, String DetailType) {
        Intent intent = new Intent(mContext, DetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("imgPath", imgPath);
        intent.putExtra("context", context);

        // The tab bean holds a fixed "@" first field, the file time, the writer and the hit count
        // prefixed with 阅读; for example, hits 12 becomes 阅读 12.
        ClumnTabBean bean = new ClumnTabBean("@", fileTiem, writer, "阅读 " + hits);
        // A null or empty file time turns the second visibility flag off; article pages always
        // take this branch because they pass an empty file time.
        if (TextUtils.isEmpty(fileTiem)) {
            bean.setVisition(false, false, true);
        } else {
            bean.setVisition(false, true, true);
        }
        intent.putExtra("tabBean", bean);
        intent.putExtra("Description", Description);
        // DetailType is the fixed tag of the branch that fetched the data: article, tao or miaomu.
        intent.putExtra("DetailType", DetailType);//物种，文章
        mContext.startActivity(intent);
    }
}
