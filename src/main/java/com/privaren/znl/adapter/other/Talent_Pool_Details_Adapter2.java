package com.privaren.znl.adapter.other;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.Talent_Pool_Details_Bean2;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.ui.ImageFruitActivity;

import java.io.Serializable;
import java.util.List;

public class Talent_Pool_Details_Adapter2 extends CBaseAdapter<Talent_Pool_Details_Bean2.OfflineListBean> {


    public Talent_Pool_Details_Adapter2(Context context, List datas) {
        super(context, R.layout.talent_pool_details2, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, Talent_Pool_Details_Bean2.OfflineListBean item, int position) {
        viewHolder.setText(R.id.time, "时间:" + item.getLearndate());
        viewHolder.setText(R.id.address, "地点:" + item.getPlace());
        viewHolder.setText(R.id.content, "学习内容:" + item.getDescs());

        // The image list may be missing or empty, in which case the row shows no image. Only the
        // first image is shown in the row.
        List imgs = item.getImgList();
        if (imgs != null && !imgs.isEmpty()) {
            String imgurl = (String) imgs.get(0);
            //加载图片
            ImageHelper.obtain().load(new ImgC<ImageView>(mContext, imgurl, (ImageView) viewHolder.getView(R.id.my_img)));
        } else {
            ((ImageView) viewHolder.getView(R.id.my_img)).setImageDrawable(null);
        }

        viewHolder.setOnClickListener(R.id.my_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ImageFruitActivity.class);
                // The whole list is handed on, so its runtime class must be Serializable or the
                // cast fails. The receiving screen reads it under "imgs".
                intent.putExtra("imgs", (Serializable) item.getImgList());
                mContext.startActivity(intent);
            }
        });

    }

}
