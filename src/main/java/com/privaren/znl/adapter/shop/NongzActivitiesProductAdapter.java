/*
 * Binds each ActivitiesProductItem to a list row. Each row gets an image sized from the screen
 * width, the product name, unit and spec lines, and two gift indicators driven by string flags.
 * The screen width is read once in the constructor and reused for every row. Both gift views have
 * their visibility set in every branch, so a reused row does not carry an earlier item's gift icon
 * or gift text.
 */
package com.privaren.znl.adapter.shop;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.shop.ActivitiesProductItem;
import com.privaren.znl.imageloder.config.ImgC;

import java.net.URLDecoder;
import java.util.List;

public class NongzActivitiesProductAdapter extends CBaseAdapter<ActivitiesProductItem> {

    /**
     * Display width in pixels, captured when the adapter is built and not updated afterwards.
     */
    private int mScreenWidth;

    public NongzActivitiesProductAdapter(Context context, int layoutId, List<ActivitiesProductItem> datas) {

        super(context, layoutId, datas);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
    }

    @Override
    protected void convert(ViewHolder holder, final ActivitiesProductItem item, final int position) {

        ImageView pic_iv = (ImageView) holder.getConvertView().findViewById(R.id.nz_pic_iv);
        // Takes a quarter of the screen width, makes the image 10 px narrower than that, and sets
        // its height to three quarters of the image width. For example, 1080 px gives 270, so the
        // image is 260 x 195. The zero check skips the resize when the screen is under 4 px wide.
        int width = mScreenWidth / 4;
        if (width != 0) {
            pic_iv.setLayoutParams(new LinearLayout.LayoutParams(width - 10, (width - 10) * 3 / 4));
        }
        ImgC imgC = ImgC.New(mContext);
        // The stored image URL is percent-decoded before loading; the single-argument
        // URLDecoder.decode uses the platform default charset.
        imgC.setUrl(URLDecoder.decode(item.getNongz_img()));
        imgC.setImageView(pic_iv);
        ImageHelper.obtain().load(imgC);                 //简单加载
        holder.setText(R.id.nz_name_tv, item.getNongz_name());

        holder.setText(R.id.nz_unit_tv, "单位:" + item.getNongz_unit());
        holder.setText(R.id.nz_spec_tv, "规格:" + item.getNongz_spec());

        ImageView giftIV = (ImageView) holder.getConvertView().findViewById(R.id.gift_iv);
        // An is_gift of "1" shows the gift icon; any other value, null included, hides it.
        if ("1".equals(item.getIs_gift())) {
            giftIV.setVisibility(View.VISIBLE);
        } else {
            giftIV.setVisibility(View.GONE);
        }

        TextView giftTV = (TextView) holder.getConvertView().findViewById(R.id.gift_tv);
        // An atype of "1" shows a buy-N-get-M text, so a buy_count of 3 and a give_count of 1 give
        // "买3赠1".
        if ("1".equals(item.getAtype())) {
            giftTV.setVisibility(View.VISIBLE);
            giftTV.setText("买" + item.getBuy_count() + "赠" + item.getGive_count());
        } else {
            giftTV.setVisibility(View.GONE);
        }

    }
}
