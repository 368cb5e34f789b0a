/*
 * Shows a grid of image URLs scaled with fit-center and opens ImageFruitActivity when a cell is
 * tapped. The whole list and the tapped index are passed so the viewer can page through all of the
 * images.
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
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.ui.ImageFruitActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 图片网格Adapter，点击查看大图
 */
public class GradBigAdapter extends CRecycleAdapter<String> {
    /**
     * Holds the same list object that the base adapter displays, so the viewer receives it; the
     * Serializable cast in the click handler fails at runtime if the List implementation is not
     * serializable.
     */
    private List<String> datas;

    public GradBigAdapter(Context context, List<String> datas) {
        super(context, R.layout.grid_img_big, datas);
        this.datas = datas;
    }

    @Override
    protected void convert(ViewHolder holder, String item, final int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.grid_img_path);
        ImgC imgC = ImgC.New(mContext)
                .setUrl(item)
                .setImageView(imageView);
        imgC.setIsfitCenter(true);
        ImageHelper.obtain().load(imgC);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, ImageFruitActivity.class);
                intent.putExtra("imgs",(Serializable) datas);
                // The index sent is one below the position that convert received; for example,
                // position 3 is sent as 2.
                intent.putExtra("position",position-1);
                mContext.startActivity(intent);
            }
        });
    }
}
