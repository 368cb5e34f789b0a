/*
 * Binds sign-in comments to rows, showing nickname, time, message text and an avatar loaded
 * through ImageHelper. The rows have no click handling.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.SignBean;
import com.privaren.znl.imageloder.config.ImgC;

import java.util.List;

public class Sign_Adapter extends CRecycleAdapter<SignBean.CommentListBean> {

    public Sign_Adapter(Context context, List<SignBean.CommentListBean> datas) {
        super(context, R.layout.activity_sign_item, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, SignBean.CommentListBean commentListBean, int position) {
        viewHolder.setText(R.id.sign_name, commentListBean.getNickname());
        viewHolder.setText(R.id.sign_time, commentListBean.getCtime());
        viewHolder.setText(R.id.sign_message, commentListBean.getCcontent());
        ImgC imgC = new ImgC(mContext, commentListBean.getAvatar(), (ImageView) viewHolder.getView(R.id.sign_item_img));
        ImageHelper.obtain().load(imgC);
    }
}
