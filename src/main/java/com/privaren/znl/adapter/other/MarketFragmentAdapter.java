/*
 * Binds each supply listing to a market_fragment_adapter row, showing title, nickname, creation
 * time, hit and comment counts and the avatar, and opens MarketDetailsActivity for that listing on
 * tap.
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
import com.privaren.znl.bean.SupplyBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.ui.market.MarketDetailsActivity;

import java.util.List;

public class MarketFragmentAdapter extends CRecycleAdapter<SupplyBean.SellganjiListBean> {

    public MarketFragmentAdapter(Context context, List<SupplyBean.SellganjiListBean> datas) {
        super(context, R.layout.market_fragment_adapter, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final SupplyBean.SellganjiListBean finalItem, int position) {
        holder.setText(R.id.market_content, finalItem.getTitle());
        holder.setText(R.id.market_nike_name, finalItem.getNickname());
        holder.setText(R.id.market_time, finalItem.getCreated());
        // The counts are concatenated as they are; for example, 7 hits shows as " 点击 7".
        holder.setText(R.id.market_thumbs_num_item, " 点击 " + finalItem.getHits());
        holder.setText(R.id.market_replay_num_item, " 评论 " + finalItem.getComments());
        ImageHelper.obtain().load(new ImgC(mContext, finalItem.getAvatar(), (ImageView) holder.getView(R.id.market_rounded_image)));
        // Only the listing id is passed, under the extra key "id". Each bind sets a new listener,
        // replacing the one left by the row's previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MarketDetailsActivity.class);
                intent.putExtra("id", finalItem.getId());
                mContext.startActivity(intent);
            }
        });
    }
}
