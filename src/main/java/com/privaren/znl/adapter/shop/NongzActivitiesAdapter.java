/*
 * Fills a list row for each NongzActivitiesItem with a title, a LabelView badge and start and end
 * time lines chosen by the act_type code, and a fit-center image loaded through ImageHelper. The
 * badge and the time texts are written only inside the act_type branches. A reused row bound to an
 * item whose code is none of "0" to "4" (null included) keeps the badge visibility, badge text and
 * times it showed before.
 */
package com.privaren.znl.adapter.shop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.shop.NongzActivitiesItem;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.view.shop.LabelView;

import java.util.List;

public class NongzActivitiesAdapter extends CBaseAdapter<NongzActivitiesItem> {

    public NongzActivitiesAdapter(Context context, int layoutId, List<NongzActivitiesItem> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, NongzActivitiesItem item, int position) {
        holder.setText(R.id.title_tv, item.getTitle());

        LabelView activity_lv = (LabelView) holder.getConvertView().findViewById(R.id.activity_lv);
        // The codes map as follows: "1" shows 秒 杀 (flash sale), "0" hides the badge, "2" and "4"
        // both show 团 购 (group buy), and "3" shows 砍 价 (bargain). Because equals is called on the
        // literal, a null act_type falls through every branch without throwing.
        if ("1".equals(item.getAct_type())) {
            activity_lv.setVisibility(View.VISIBLE);
            activity_lv.setText("秒 杀");
            // Every branch uses the same prefixes, "开始:" (start) and "结束:" (end), so a start_time
            // of X is shown as "开始:X".
            holder.setText(R.id.start_time_tv, "开始:" + item.getStart_time());
            holder.setText(R.id.end_time_tv, "结束:" + item.getEnd_time());
        } else if ("0".equals(item.getAct_type())) {
            activity_lv.setVisibility(View.GONE);
            holder.setText(R.id.start_time_tv, "开始:" + item.getStart_time());
            holder.setText(R.id.end_time_tv, "结束:" + item.getEnd_time());
        } else if ("2".equals(item.getAct_type())) {
            activity_lv.setVisibility(View.VISIBLE);
            activity_lv.setText("团 购");
            holder.setText(R.id.start_time_tv, "开始:" + item.getStart_time());
            holder.setText(R.id.end_time_tv, "结束:" + item.getEnd_time());
        } else if ("3".equals(item.getAct_type())) {
            activity_lv.setVisibility(View.VISIBLE);
            activity_lv.setText("砍 价");
            holder.setText(R.id.start_time_tv, "开始:" + item.getStart_time());
            holder.setText(R.id.end_time_tv, "结束:" + item.getEnd_time());
        } else if ("4".equals(item.getAct_type())) {
            activity_lv.setVisibility(View.VISIBLE);
            activity_lv.setText("团 购");
            holder.setText(R.id.start_time_tv, "开始:" + item.getStart_time());
            holder.setText(R.id.end_time_tv, "结束:" + item.getEnd_time());
        }

        ImageView imageView = holder.getView(R.id.img_iv);
        // Uses the three-argument ImgC constructor instead of New plus setters.
        // setIsfitCenter(true) is called before the load hand-off; the other adapters in this
        // package do not set it.
        ImgC imgC = new ImgC(mContext, item.getImg(), imageView);
        imgC.setIsfitCenter(true);
        ImageHelper.obtain().load(imgC);
    }


}
