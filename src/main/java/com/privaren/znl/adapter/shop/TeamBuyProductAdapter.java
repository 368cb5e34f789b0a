/*
 * Binds group-buy product rows: an image sized from a quarter of the screen width, the title, and
 * one of two price blocks. The constructor's flag chooses which block is visible, and in "buy"
 * mode type chooses which price field is shown. Both strings are fixed for the adapter's lifetime.
 */
package com.privaren.znl.adapter.shop;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.shop.TeamBuyView;
import com.privaren.znl.imageloder.config.ImgC;

import java.net.URLDecoder;
import java.util.List;

public class TeamBuyProductAdapter extends CBaseAdapter<TeamBuyView> {

    private int mScreenWidth;
    /**
     * "join" shows the join block with the new total price; "buy" shows the buy block. Any other
     * value sets no visibility and no price.
     */
    private String flag;
    /**
     * Read only in "buy" mode: "t" shows the new total price and "p" shows the total price. Any
     * other value leaves the price text as it was.
     */
    private String type;

    public TeamBuyProductAdapter(Context context, List<TeamBuyView> datas, int layoutId, String flag, String type) {
        super(context, layoutId, datas);
        this.flag = flag;
        this.type = type;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
    }

    @Override
    public void convert(ViewHolder holder, TeamBuyView item, int posi) {
        ImageView tImg = holder.getConvertView().findViewById(R.id.t_pic_iv);
        // For example, a 1080 px screen gives 270, minus 10 is 260 wide and 195 high. When the
        // quarter width is 0, no image is loaded.
        int width = mScreenWidth / 4;
        if (width != 0) {
            width -= (10);
            int height = width * 3 / 4;
            ImgC imageLoad = ImgC.New(mContext);
            imageLoad.setUrl(URLDecoder.decode(item.getImg()));
            imageLoad.setOverride(width, height);
            imageLoad.setImageView(tImg);
            ImageHelper.obtain().load(imageLoad);
        }
        holder.setText(R.id.p_name_tv, item.getTitle());
        LinearLayout buy_ll = holder.getConvertView().findViewById(R.id.buy_ll);
        LinearLayout join_ll = holder.getConvertView().findViewById(R.id.join_ll);
        if ("join".equals(flag)) {
            buy_ll.setVisibility(View.GONE);
            join_ll.setVisibility(View.VISIBLE);
            holder.setText(R.id.current_price_tv, item.getNew_total_price());
        } else if ("buy".equals(flag)) {
            buy_ll.setVisibility(View.VISIBLE);
            join_ll.setVisibility(View.GONE);
            if ("t".equals(type)) {
                holder.setText(R.id.price_tv, item.getNew_total_price());
            } else if ("p".equals(type)) {
                holder.setText(R.id.price_tv, item.getTotal_price());
            }
        }
    }

}
