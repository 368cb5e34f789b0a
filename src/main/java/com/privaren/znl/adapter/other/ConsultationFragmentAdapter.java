/*
 * Binds each consultation question to a row showing the asker, time, content, reply text, avatar
 * and a grid of attached images, and opens ConsultationDetailsActivity when the row is tapped. The
 * grid is filled from addList, which wraps each image URL of the item in a Place9Bean, and is
 * hidden when there are none.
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
import com.privaren.znl.bean.ConsultationBean;
import com.privaren.znl.bean.Place9Bean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.ui.consultation.ConsultationDetailsActivity;
import com.privaren.znl.view.dynamic.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ConsultationFragmentAdapter extends CRecycleAdapter<ConsultationBean.MessListBean> {

    public ConsultationFragmentAdapter(Context context, List<ConsultationBean.MessListBean> datas) {
        super(context,R.layout.consultation_adapter_item,datas);
    }


    @Override
    protected void convert(final ViewHolder holder, final ConsultationBean.MessListBean messListBean, final int position) {
        holder.setText(R.id.consultation_name_item,messListBean.getAdderName());
        holder.setText(R.id.consultation_time_item,"提问于 "+ messListBean.getAddTime());
        holder.setText(R.id.consultation_content_item,messListBean.getContent());
        holder.setText(R.id.consultation_result_item,"回复："+ messListBean.getComments());

        MyGridView consultationGrid= (MyGridView) holder.getView(R.id.consultation_grid);
        consultationGrid.setClickable(false);
        consultationGrid.setPressed(false);
        consultationGrid.setEnabled(false);
        List<Place9Bean> place9Beans = addList(messListBean);
        // Visibility is set in both branches so a recycled row does not keep the previous item's
        // grid.
        if (place9Beans.size() > 0) {
            consultationGrid.setVisibility(View.VISIBLE);
            // A new grid adapter is made on every bind; mContext comes from the superclass.
            Palace9Grid2Adapter adapter2 = new Palace9Grid2Adapter(mContext, place9Beans);
            consultationGrid.setAdapter(adapter2);
        }else {
            consultationGrid.setVisibility(View.GONE);
        }
        ImageHelper.obtain().load(new ImgC<>(mContext,messListBean.getAvatar(),((ImageView) holder.getView(R.id.consultation_rounded_image))));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen is started from the adapter's context with the question id, a
                // fixed type of 1 and the reply text.
                Intent intent=new Intent(mContext, ConsultationDetailsActivity.class);
                intent.putExtra("id", messListBean.getId());
                intent.putExtra("type", 1);
                intent.putExtra("comments", messListBean.getComments());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Returns a new list with one Place9Bean per image URL, in the item's order and each built
     * with 0 as its first argument. An empty image list gives an empty list, which makes convert
     * hide the grid.
     */
    private List<Place9Bean> addList(ConsultationBean.MessListBean messListBean) {
        List<Place9Bean> place9Beans = new ArrayList<>();
        if (messListBean.getImgList().size() > 0) {
            for (int k = 0; k < messListBean.getImgList().size(); k++) {
                place9Beans.add(new Place9Bean(0, messListBean.getImgList().get(k)));
            }
        }
        return place9Beans;
    }
}
