/*
 * Binds each grade-list entry to a card showing owner, phone, fruit kind, box count and address,
 * each with a Chinese label, plus a cover image loaded through ImageHelper.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.Hierachical_Bean;
import com.privaren.znl.imageloder.config.ImgC;

import java.util.List;

/**
 * 分层管理界面
 */

public class Hierachical_viewAdapter extends CRecycleAdapter<Hierachical_Bean.GradeListBean> {
    public Hierachical_viewAdapter(Context context, List<Hierachical_Bean.GradeListBean> datas) {
        super(context, R.layout.activity_hierachica_item, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final Hierachical_Bean.GradeListBean gradeListBean, int position) {
        // Concatenating with a string turns a null value into the text null instead of throwing,
        // and the labelled fields below behave the same way; for example, a missing box count
        // shows as 水果数量(箱):null.
        holder.setText(R.id.hierach_name, "" + gradeListBean.getOwner());
        holder.setText(R.id.hierach_phone, "电话:" + gradeListBean.getLoginId());
        holder.setText(R.id.hierach_type, "水果种类:" + gradeListBean.getFruitSort());
        holder.setText(R.id.hierach_num, "水果数量(箱):" + gradeListBean.getInboxNum());
        holder.setText(R.id.hierach_addre, "地址:" + gradeListBean.getHouseAddr());
        ImageHelper.obtain().load(new ImgC<>(mContext, gradeListBean.getCover(), (ImageView) holder.getView(R.id.hierach_img)));
    }
}
