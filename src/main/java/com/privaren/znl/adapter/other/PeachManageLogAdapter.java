/*
 * Renders log entries in peach_manage_item rows with the date, content and first picture as a
 * thumbnail. Tapping the date text opens ImageFruitActivity with a copy of all the entry's
 * pictures.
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
import com.privaren.znl.bean.PeachTwoBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.ui.ImageFruitActivity;

import java.util.ArrayList;
import java.util.List;

public class PeachManageLogAdapter extends CRecycleAdapter<PeachTwoBean.ListBean> {

    public PeachManageLogAdapter(Context context, List<PeachTwoBean.ListBean> datas) {
        super(context, R.layout.peach_manage_item, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final PeachTwoBean.ListBean bean, int position) {
        holder.setText(R.id.peach_manage_time, bean.getDateStr());
        holder.setText(R.id.peach_manage_content, bean.getContent());
        // An entry with no pictures skips the load, so the thumbnail view is not updated for that
        // row.
        if (bean.getImgsList().size() > 0) {
            ImgC img = new ImgC<>(mContext, bean.getImgsList().get(0), (ImageView) holder.getView(R.id.peach_manage_img));
            ImageHelper.obtain().load(img);
        }
        // The listener sits on the date view, so only that text responds to taps, not the whole
        // row.
        holder.setOnClickListener(R.id.peach_manage_time, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pictures are copied into an ArrayList so putExtra gets a Serializable list,
                // whatever type getImgsList returns.
                ArrayList imgs = new ArrayList(bean.getImgsList());
                Intent intent = new Intent(mContext, ImageFruitActivity.class);
                intent.putExtra("imgs", imgs);
                mContext.startActivity(intent);
            }
        });
    }
}
