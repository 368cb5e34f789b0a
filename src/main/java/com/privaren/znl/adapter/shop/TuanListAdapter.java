/*
 * Binds group-buy history rows from the fixed tuan_list_item layout. Each row shows a decoded
 * nickname, member count, title and join time, plus the group price and the current price. Two
 * flags then set the row's state: is_head chooses the role label, and tuan_over shows or hides a
 * notice view. The avatar loads with a fallback image.
 */
package com.privaren.znl.adapter.shop;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.shop.TuanListItem;
import com.privaren.znl.imageloder.config.ImgC;

import java.net.URLDecoder;
import java.util.List;

public class TuanListAdapter extends CBaseAdapter<TuanListItem> {

    private Activity context;

    public TuanListAdapter(Activity context, List<TuanListItem> datas) {
        super(context, R.layout.tuan_list_item, datas);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, final TuanListItem bargainItem, int posi) {

        holder.setText(R.id.tuan_list_item_nickname, URLDecoder.decode(bargainItem.getNickname()));
        // The member count is URL-decoded, while the two prices below are shown exactly as
        // received.
        holder.setText(R.id.tuan_list_item_person, "参团人数: " + URLDecoder.decode(bargainItem.getTuan_users()) + "人");
        holder.setText(R.id.tuan_list_item_title, URLDecoder.decode(bargainItem.getA_title()));
        holder.setText(R.id.tuan_list_item_old_price, "团购单价: " + bargainItem.getPrice() + "元/件");
        holder.setText(R.id.tuan_list_item_new_price, "现单价: " + bargainItem.getLast_price() + "元/件");
        holder.setText(R.id.tuan_list_item_time, "参团时间:" + URLDecoder.decode(bargainItem.getTuan_time()));

        // Only "1" gives the leader label; every other value gives the member label.
        if (bargainItem.getIs_head().equals("1")) {
            holder.setText(R.id.tuan_list_item_stats, "团长");
        } else {
            holder.setText(R.id.tuan_list_item_stats, "参团");
        }

        // "1" shows the notice view; any other value hides it. Both cases are set because rows are
        // reused.
        if (bargainItem.getTuan_over().equals("1")) {
            holder.getView(R.id.tuan_list_item_txt).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tuan_list_item_txt).setVisibility(View.GONE);
        }

        ImgC imageLoad = ImgC.New(mContext);
        imageLoad.setUrl(URLDecoder.decode(bargainItem.getAvatar()));
        imageLoad.setImageView((ImageView) holder.getView(R.id.tuan_list_item_img));
        // The avatar mipmap replaces any avatar URL that fails to load.
        imageLoad.setErrorImage(R.mipmap.avatar);
        ImageHelper.obtain().load(imageLoad);
    }

}
