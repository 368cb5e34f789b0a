/*
 * Binds group-buy participation rows from the fixed tuan_item layout. Each row shows one line of
 * URL-decoded nickname and join time, a leader or member label taken from is_head, and a
 * URL-decoded avatar with a fallback image.
 */
package com.privaren.znl.adapter.shop;

import android.app.Activity;
import android.app.Service;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.shop.TuanListItem;
import com.privaren.znl.imageloder.config.ImgC;

import java.net.URLDecoder;
import java.util.List;

public class TuanAdapter extends CBaseAdapter<TuanListItem> {

    private int mScreenWidth;
    private Activity context;

    public TuanAdapter(Activity context, List<TuanListItem> datas) {
        super(context, R.layout.tuan_item, datas);
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Service.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(outMetrics);

        mScreenWidth = outMetrics.widthPixels;
    }

    @Override
    public void convert(ViewHolder holder, final TuanListItem bargainItem, int posi) {
        // Nickname and time are each URL-decoded before they are joined into a single sentence.
        holder.setText(R.id.tuan_item_txt, URLDecoder.decode(bargainItem.getNickname()) + "在" + URLDecoder.decode(bargainItem.getTuan_time()) + "参团");

        // Only "1" gives the leader label; every other value gives the member label.
        if (bargainItem.getIs_head().equals("1")) {
            holder.setText(R.id.tuan_item_stats, "团长");
        } else {
            holder.setText(R.id.tuan_item_stats, "参团");
        }
        ImgC imageLoad = new ImgC(mContext, URLDecoder.decode(bargainItem.getAvatar()), (ImageView) holder
                .getView(R.id.tuan_item_img));
        // The avatar mipmap is shown if the decoded URL fails to load.
        imageLoad.setErrorImage(R.mipmap.avatar);
        ImageHelper.obtain().load(imageLoad);
    }

}
