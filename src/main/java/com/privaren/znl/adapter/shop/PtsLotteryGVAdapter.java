/*
 * Binds lottery grid cells: a title, start and end times, and an image requested at a size derived
 * from half the screen width. The width is measured once, in the constructor.
 */
package com.privaren.znl.adapter.shop;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.shop.LotteryListItem;
import com.privaren.znl.imageloder.config.ImgC;

import java.net.URLDecoder;
import java.util.List;

public class PtsLotteryGVAdapter extends CBaseAdapter<LotteryListItem> {

    private int mScreenWidth;

    public PtsLotteryGVAdapter(Context context, List<LotteryListItem> datas, int layoutId) {
        super(context, layoutId, datas);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
    }

    @Override
    public void convert(ViewHolder holder, LotteryListItem item, int posi) {
        holder.setText(R.id.title_tv, item.getTitle());
        holder.setText(R.id.start_time_tv, "开始:" + item.getStart_time());
        holder.setText(R.id.end_time_tv, "结束:" + item.getEnd_time());
        ImageView imgImg = holder.getConvertView().findViewById(R.id.img_iv);
        // For example, a 1080 px screen gives 540, minus 10 is 530 wide, and 530 × 3 / 4 is 397
        // high in integer division.
        int width = mScreenWidth / 2;
        // When the width works out to 0, no image load is started for this cell.
        if (width != 0) {
            width -= (10);
            int height = width * 3 / 4;
            ImgC imageLoad = ImgC.New(mContext);
            imageLoad.setUrl(URLDecoder.decode(item.getImg()));
            imageLoad.setOverride(width, height);
            imageLoad.setImageView(imgImg);
            ImageHelper.obtain().load(imageLoad);
        }
    }
}
