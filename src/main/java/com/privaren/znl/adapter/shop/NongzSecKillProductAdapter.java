/*
 * Binds each SecKillProductItem to a product row with an image resized from the screen width and
 * loaded from a decoded URL, the name, and unit and spec lines. The row layout also contains gift
 * icon and gift text views. This adapter hides both on every bind, so no gift information appears,
 * even on a reused row. The screen width is read once in the constructor.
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
import com.privaren.znl.bean.shop.SecKillProductItem;
import com.privaren.znl.imageloder.config.ImgC;

import java.net.URLDecoder;
import java.util.List;

public class NongzSecKillProductAdapter extends CBaseAdapter<SecKillProductItem> {

    private boolean isShowPrice;
    /**
     * Display width in pixels, captured when the adapter is built.
     */
    private int mScreenWidth;
    private Context context;

    public NongzSecKillProductAdapter(Context context, List<SecKillProductItem> datas, int layoutId) {
        super(context, layoutId, datas);
        this.context = context;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
    }

    @Override
    public void convert(ViewHolder holder, SecKillProductItem item, final int posi) {


        ImageView pic_iv = (ImageView) holder.getConvertView().findViewById(R.id.nz_pic_iv);
        // Uses the same sizing as the activity product list: a quarter width less 10 px, with the
        // height at three quarters of that. For example, 720 px gives 180, so the image is 170 x
        // 127.
        int width = mScreenWidth / 4;
        if (width != 0) {
            pic_iv.setLayoutParams(new LinearLayout.LayoutParams(width - 10, (width - 10) * 3 / 4));
        }

        ImgC imgC = ImgC.New(mContext);
        // The URL is percent-decoded with the platform default charset before it is handed to the
        // loader.
        imgC.setUrl(URLDecoder.decode(item.getNongz_img()));
        imgC.setImageView(pic_iv);
        ImageHelper.obtain().load(imgC);                     //简单加载

        holder.setText(R.id.nz_name_tv, item.getNongz_name());

        // The "单位:" (unit) and "规格:" (spec) prefixes are put in front of the raw field values.
        holder.setText(R.id.nz_unit_tv, "单位:" + item.getNongz_unit());
        holder.setText(R.id.nz_spec_tv, "规格:" + item.getNongz_spec());

        ImageView giftIV = (ImageView) holder.getConvertView().findViewById(R.id.gift_iv);
        // Hidden unconditionally; no SecKillProductItem field is read to decide it.
        giftIV.setVisibility(View.GONE);

        TextView giftTV = (TextView) holder.getConvertView().findViewById(R.id.gift_tv);
        giftTV.setVisibility(View.GONE);

    }
}
