/*
 * Shows study categories in online_study_activity_item rows. The po value fixed at construction
 * decides both whether the learner count is visible and which screen a tap opens. When po equals
 * 1, the count shows and a tap opens Online_Study_Class_Activity. Any other value hides the count
 * and opens Offline_Study_activity. Both targets receive only the row's id, under "id".
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.Online_Study_Bean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.ui.universitychange.Offline_Study_activity;
import com.privaren.znl.ui.universitychange.Online_Study_Class_Activity;

import java.util.List;

public class Online_study_Adapter extends CRecycleAdapter<Online_Study_Bean.MapBean.DataBean> {
    /**
     * Mode switch compared only with 1, so 0, 2 and any other value all select the offline
     * behaviour.
     */
    private int po;

    public Online_study_Adapter(Context context, List datas, int po) {
        super(context, R.layout.online_study_activity_item, datas);
        this.po = po;
    }

    @Override
    protected void convert(final ViewHolder holder, final Online_Study_Bean.MapBean.DataBean bean, int position) {
        holder.setText(R.id.online_study_item_classname, bean.getName());
        if (po == 1) {
            holder.setText(R.id.online_study_item_num, "当前学习人数:" + bean.getNum());
        } else {
            // The text is still set before the view is hidden. setText returns the holder, which
            // lets setVisible be chained on the same row.
            holder.setText(R.id.online_study_item_num, "当前学习人数:" + bean.getNum()).setVisible(R.id.online_study_item_num, false);
        }

        ImgC img = new ImgC<>(mContext, bean.getImg(), (ImageView) holder.getView(R.id.online_study_item_img));
        ImageHelper.obtain().load(img);
        // A new listener is attached on every bind and replaces any listener left by a previous
        // item when the row view is reused.
        if (po == 1) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, Online_Study_Class_Activity.class);
                    intent.putExtra("id", bean.getId());
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, Offline_Study_activity.class);
                    intent.putExtra("id", bean.getId());
                    mContext.startActivity(intent);
                }
            });
        }

    }
}
