/*
 * Binds each NonglBondActivitiesItem to a recycler row. Each row gets a title, a time-range line,
 * an image loaded through ImageHelper, and a click handler that passes the item and its position
 * to a listener. The click handler reads the onItemOnClick field only when a click happens, so a
 * listener set or replaced through setOnItemOnClick after binding still receives clicks.
 */
package com.privaren.znl.adapter.shop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.shop.NonglBondActivitiesItem;
import com.privaren.znl.imageloder.config.ImgC;

import java.util.List;

public class NonglBondActivitiesAdapter extends CRecycleAdapter<NonglBondActivitiesItem> {


    /**
     * The list comes before layoutId here, and the super call swaps them back into the superclass
     * order.
     */
    public NonglBondActivitiesAdapter(Context context, List<NonglBondActivitiesItem> datas, int layoutId) {
        super(context, layoutId, datas);

    }

    @Override
    protected void convert(ViewHolder holder, final NonglBondActivitiesItem item, final int position) {
        holder.setText(R.id.title_tv, item.getTitle());
        // Renders as "时间:" + start + " 至 " + end (time: start to end), so a start of A and an end
        // of B give "时间:A 至 B".
        holder.setText(R.id.time_tv, "时间:" + item.getStart_time() + " 至 " + item.getEnd_time());
        ImageView imageView = holder.getConvertView().findViewById(R.id.img_iv);
        ImgC imgC = ImgC.New(mContext);
        imgC.setUrl(item.getImg());
        imgC.setImageView(imageView);
        ImageHelper.obtain().load(imgC);                 //简单加载
        // A fresh listener is attached on every bind, so a recycled row reports the item and
        // position it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clicks made before any listener is set are dropped.
                if (onItemOnClick != null) {
                    onItemOnClick.onSuccess(item, position);
                }
            }
        });

    }

    private onItemOnClick onItemOnClick;

    public void setOnItemOnClick(onItemOnClick onItemOnClick) {
        this.onItemOnClick = onItemOnClick;
    }

    public interface onItemOnClick {
        void onSuccess(NonglBondActivitiesItem item, int posi);
    }

}
