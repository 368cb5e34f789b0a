/*
 * Binds each top-level comment of a detail page into a row with author, tag, time, text, like
 * count, avatar and an inner list of nested replies. Reply taps, from the row's reply button or
 * from a nickname in the nested list, go to the host through onAdapterInterface. Likes go straight
 * to the server via likeDataNetWork. A per-user, per-comment flag in XCache blocks repeat likes,
 * and it is written only after the server confirms the like.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.DetailsReplyBean;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.view.MyListView;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.List;

public class DetailsReturnListAdapter extends CRecycleAdapter<DetailsReplyBean.CommentListBean> {

    /**
     * Host callback set through setOnAdapterInterface; every call site checks it for null, so rows
     * still bind and click without effect before it is set.
     */
    private onAdapterInterface onAdapterInterface;
    /**
     * Logged-in user read once in the constructor; its login id is part of the like cache key and
     * is sent with each like request.
     */
    private LoginInfobean loginInfobean;

    public void setOnAdapterInterface(DetailsReturnListAdapter.onAdapterInterface onAdapterInterface) {
        this.onAdapterInterface = onAdapterInterface;
    }

    public interface onAdapterInterface {
        /**
         * Called with the top-level comment's fid, false, and the name and login id of the person
         * being replied to.
         */
        void onReturnbox(String fid, boolean is, String name, String loginId);
    }

    public DetailsReturnListAdapter(Context context, List<DetailsReplyBean.CommentListBean> datas) {
        super(context, R.layout.details_replay_view, datas);
        // Falls back to an empty LoginInfobean when nothing is cached under "LoginInfo", so later
        // getLoginId calls always have a bean to read from.
        loginInfobean = (LoginInfobean) XCache.get(context).getAsObject("LoginInfo");
        if (loginInfobean == null) {
            loginInfobean = new LoginInfobean();
        }
    }

    @Override
    protected void convert(final ViewHolder holder, final DetailsReplyBean.CommentListBean commentListBean, int position) {
        holder.setText(R.id.details_name, commentListBean.getNickname());
        holder.setText(R.id.details_tag_item, commentListBean.getMtype());
        holder.setText(R.id.details_time_item, "回答于: " + commentListBean.getCtime());
        holder.setText(R.id.details_content_item, "   " + commentListBean.getCcontent());
        holder.setText(R.id.details_thumbs_num_item, " 点赞 " + commentListBean.getLikes());
        ImageHelper.obtain().load(new ImgC<>(mContext, commentListBean.getAvatar()
                , (ImageView) holder.getView(R.id.details_img_item)));
        holder.getView(R.id.details_thumbs_l).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likeDataNetWork(commentListBean.getId(), commentListBean);
            }
        });
        holder.getView(R.id.details_replay_l).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAdapterInterface != null) {
                    // Replying to the comment itself makes its own author the reply target.
                    onAdapterInterface.onReturnbox(commentListBean.getFid(), false, commentListBean.getNickname(), commentListBean.getLoginId());
                }
            }
        });
        setReturn(holder, commentListBean);
    }

    /**
     * Shows the inner list only when the comment has nested replies and builds a fresh
     * VideoReplyReTurnAdapter for them; a nickname tap there keeps the parent's fid but passes the
     * tapped name and login id.
     */
    private void setReturn(final ViewHolder holder, final DetailsReplyBean.CommentListBean item) {
        MyListView view = (MyListView) holder.getView(R.id.details_list);
        if (item.getFcommentList().size() > 0) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        VideoReplyReTurnAdapter adapter = new VideoReplyReTurnAdapter(mContext, item.getId(), item.getFcommentList());
        adapter.setOnNickOnClick(new VideoReplyReTurnAdapter.onNickOnClick() {
            @Override
            public void onNick(String name, String loginId) {
                if (onAdapterInterface != null) {
                    onAdapterInterface.onReturnbox(item.getFid(), false, name, loginId);
                }
            }
        });
        view.setAdapter(adapter);
    }

    /**
     * Example: comment "7" liked by user "u1" is recorded under "all/comments/like/video7u1", and
     * a second tap on it only shows the already-liked toast, with no request sent.
     */
    private void likeDataNetWork(final String id, final DetailsReplyBean.CommentListBean commentListBean) {
        // a cached "1" marks a comment this user has already liked
        String log = XCache.get(mContext).getAsString("all/comments/like/video" + id + loginInfobean.getLoginId());
        if (log != null && log.equals("1")) {
            XToast.error("您已经点过赞了").show();
            return;
        }
        NetWorkHelper.obtain().url("all/comments/like", this)
                .params("id", id)
                .params("loginId", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<ResultBean>(null) {
            @Override
            protected void Success(ResultBean resultBean) {
                if (resultBean.getResultStatu().equals("true")) {
                    XCache.get(mContext).put("all/comments/like/video" + id + loginInfobean.getLoginId(), "1");
                    // The new count is the clicked bean's likes plus one, e.g. "4" becomes "5". It
                    // is written to every row with that id, and then a full refresh redraws them.
                    int num = Integer.valueOf(commentListBean.getLikes()) + 1;
                    for (int i = 0; i < mDatas.size(); i++) {
                        DetailsReplyBean.CommentListBean temp = mDatas.get(i);
                        if (temp.getId().equals(id)) {
                            temp.setLikes("" + num);
                        }
                    }
                    notifyDataSetChanged();
                } else {
                    XToast.error(resultBean.getResultMsg()).show();
                }
            }
        });
    }
}
