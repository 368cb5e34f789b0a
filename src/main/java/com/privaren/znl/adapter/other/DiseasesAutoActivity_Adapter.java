/*
 * Fills a list of disease search results with the illness name, the description and a thumbnail
 * from the result's image list.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.SeltDiseaseBean;
import com.privaren.znl.imageloder.config.ImgC;

import java.util.List;

public class DiseasesAutoActivity_Adapter extends CBaseAdapter<SeltDiseaseBean.PetssearchListBean> {
    /**
     * Kept from construction, though convert loads images with the base class's mContext.
     */
    private Context context;

    public DiseasesAutoActivity_Adapter(Context context, List datas) {
        super(context, R.layout.diseasesautoactivitychange_item, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder viewHolder, final SeltDiseaseBean.PetssearchListBean item, int position) {
        viewHolder.setText(R.id.name, item.getIllnessName());
        viewHolder.setText(R.id.content, item.getDesc());
        // Only the first image is shown. An item with no images shows none.
        if (!item.getImgs().isEmpty()) {
            ImgC imageConfig = new ImgC<>(mContext, item.getImgs().get(0),(ImageView) viewHolder.getView(R.id.img));
            ImageHelper.obtain().load(imageConfig);
        } else {
            ((ImageView) viewHolder.getView(R.id.img)).setImageDrawable(null);
        }
    }
}
