/*
 * Binds fruit-selling listings to rows with avatar, kind, amount and spec, nickname, creation
 * time, hit count and comment count. Row taps are passed to an optional itemOnClick listener with
 * the tapped listing. If no listener is set, the tap is ignored.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.SellFruitBean;
import com.privaren.znl.imageloder.config.ImgC;

import java.util.List;

public class SellFruitFragmentAdapter extends CRecycleAdapter<SellFruitBean.SellfruitListBean> {

    private itemOnClick itemOnClick;

    public SellFruitFragmentAdapter(Context context, List<SellFruitBean.SellfruitListBean> datas) {
        super(context, R.layout.sell_fruit_fragment_adapter, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final SellFruitBean.SellfruitListBean finalItem, int position) {
        ImgC imgC = new ImgC(mContext, finalItem.getAvatar(), (ImageView) holder.getView(R.id.sell_fruit_rounded_image));
        ImageHelper.obtain().load(imgC);
        holder.setText(R.id.sell_fruit_type, finalItem.getKind());
        // The amount is shown with a fixed unit, followed by the spec, in one text field.
        holder.setText(R.id.sell_fruit_content, "数量:" + finalItem.getAmount() + "公斤" + "   " + "规格:" + finalItem.getSpec());
        holder.setText(R.id.sell_fruit_nike_name, finalItem.getNickname());
        holder.setText(R.id.sell_fruit_time, finalItem.getCreated());
        holder.setText(R.id.sell_fruit_thumbs_num_item, " 点击 " + finalItem.getHits());
        holder.setText(R.id.sell_fruit_replay_num_item, " 评论 " + finalItem.getComments());
        ImgC imgC1 = new ImgC(mContext, finalItem.getAvatar(), (ImageView) holder.getView(R.id.sell_fruit_rounded_image));
        ImageHelper.obtain().load(imgC1);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time, so one set after binding still receives later
                // taps.
                if (itemOnClick != null) {
                    itemOnClick.onClicks(finalItem);
                }
            }
        });
    }

    public void setItemOnClick(SellFruitFragmentAdapter.itemOnClick itemOnClick) {
        this.itemOnClick = itemOnClick;
    }

    /**
     * Callback through which the owner receives the listing that was tapped.
     */
    public interface itemOnClick {
        void onClicks(SellFruitBean.SellfruitListBean listBean);
    }
}
