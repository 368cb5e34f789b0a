/*
 * Binds class entries to rows with title, image and a second line, and opens Talent_Pool_Activity
 * for the tapped class. The activity receives the class's id, title and specId.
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
import com.privaren.znl.bean.Talent_Class_Bean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.ui.universitychange.Talent_Pool_Activity;

import java.util.List;

public class Talent_Class_Adapter extends CRecycleAdapter<Talent_Class_Bean.ClassListBean> {

    private int po;

    /**
     * The list is raw-typed, so it must hold Talent_Class_Bean.ClassListBean items or binding
     * fails with a cast error.
     */
    public Talent_Class_Adapter(Context context, List datas, int po) {
        super(context, R.layout.online_study_activity_item, datas);
        this.po = po;
    }

    @Override
    protected void convert(ViewHolder viewHolder, final Talent_Class_Bean.ClassListBean mBean, int position) {
        viewHolder.setText(R.id.online_study_item_classname, mBean.getTitle());
        // This text field shows getYear() + getRank().
        viewHolder.setText(R.id.online_study_item_num, mBean.getYear() + mBean.getRank());
        ImgC imgC = new ImgC(mContext, mBean.getImage(), (ImageView) viewHolder.getView(R.id.online_study_item_img));
        ImageHelper.obtain().load(imgC);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, Talent_Pool_Activity.class);
                intent.putExtra("id", mBean.getId());
                intent.putExtra("title", mBean.getTitle());
                intent.putExtra("specId", mBean.getSpecId());
                mContext.startActivity(intent);
            }
        });
    }
}
