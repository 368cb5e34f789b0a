/*
 * Binds each Product to a list row. A row shows the name capped at 14 characters, an activity
 * marker, unit and spec lines, a price block and an image sized from the screen width. The
 * isShowPrice flag decides whether the price block shows. Both the flag and the width are fixed in
 * the constructor and apply to every row.
 */
package com.privaren.znl.adapter.shop;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.shop.Product;
import com.privaren.znl.imageloder.config.ImgC;

import java.util.List;

public class ProductAdapter extends CBaseAdapter<Product> {

    /**
     * When false, the price block is made INVISIBLE rather than GONE, so it still takes up its
     * space and rows keep the same height either way.
     */
    private boolean isShowPrice;
    private int mScreenWidth;

    public ProductAdapter(Context context, List<Product> datas, int layoutId, boolean isShowPrice) {
        super(context, layoutId, datas);
        this.isShowPrice = isShowPrice;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
    }

    @Override
    public void convert(ViewHolder holder, Product item, final int posi) {

        String p_name = item.getP_name();
        // Names longer than 14 characters are cut to their first 14 with no ellipsis; a null name
        // throws a NullPointerException at length().
        holder.setText(R.id.p_name_tv, p_name.length() > 14 ? p_name.substring(0, 14) : p_name);

        RelativeLayout activity_rl = (RelativeLayout) holder.getConvertView().findViewById(R.id.activity_rl);
        // An activity of "1" shows activity_rl; any other value, null included, hides it.
        if ("1".equals(item.getActivity())) {
            activity_rl.setVisibility(View.VISIBLE);
        } else {
            activity_rl.setVisibility(View.GONE);
        }

        holder.setText(R.id.unit_tv, "单位:" + item.getUnit());

        holder.setText(R.id.spec_tv, "规格:" + item.getSpec());

        LinearLayout price_ll = (LinearLayout) holder.getConvertView().findViewById(R.id.price_ll);
        if (isShowPrice) {
            price_ll.setVisibility(View.VISIBLE);
            // The price text is written only while shown, so a hidden block may still hold an
            // earlier row's price out of sight.
            holder.setText(R.id.price_tv, item.getPrice());
        } else {
            price_ll.setVisibility(View.INVISIBLE);
        }

        ImageView pic_iv = (ImageView) holder.getConvertView().findViewById(R.id.icon_iv);
        // Takes a quarter of the screen width less 10 px, with the height at three quarters of
        // that. For example, 1440 px gives 360, so the image is 350 x 262.
        int width = mScreenWidth / 4;
        if (width != 0) {
            pic_iv.setLayoutParams(new LinearLayout.LayoutParams(width - 10, (width - 10) * 3 / 4));
        }

        ImgC imgC = ImgC.New(mContext);
        // Unlike the adapters that decode their URLs, this one passes the image URL through
        // unchanged.
        imgC.setUrl(item.getImg());
        imgC.setImageView(pic_iv);
        ImageHelper.obtain().load(imgC);                     //简单加载

    }
}
