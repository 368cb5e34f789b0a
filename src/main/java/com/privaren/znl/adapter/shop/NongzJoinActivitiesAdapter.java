/*
 * Binds each NongzJoinActivity to a list row with its title, an image requested at a size derived
 * from the screen width, and a LabelView badge picked from the act_type code. Unlike the product
 * adapters in this package, it leaves the image view's layout params alone. It only asks the
 * loader for a resized image through setOverride. The screen width is read once in the
 * constructor.
 */
package com.privaren.znl.adapter.shop;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.shop.NongzJoinActivity;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.view.shop.LabelView;

import java.net.URLDecoder;
import java.util.List;

public class NongzJoinActivitiesAdapter extends CBaseAdapter<NongzJoinActivity> {

    /**
     * Display width in pixels, captured once at construction.
     */
    private int mScreenWidth;
    private Context context;

    public NongzJoinActivitiesAdapter(Context context, List<NongzJoinActivity> datas, int layoutId) {
        super(context, layoutId, datas);
        this.context = context;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
    }

    @Override
    public void convert(ViewHolder holder, NongzJoinActivity item, final int posi) {

        holder.setText(R.id.nz_activity_name_tv, item.getTitle());

        ImageView nz_activity_pic_iv = (ImageView) holder.getConvertView().findViewById(R.id.nz_activity_pic_iv);
        // Takes a fifth of the screen width minus 10 px, with the height at three quarters of
        // that. For example, 1080 px gives 216 - 10 = 206 wide, and 206 * 3 / 4 = 154 high after
        // integer division.
        int width = mScreenWidth / 5;
        // When the width is 0 (a screen under 5 px wide), no load is started, so a reused row
        // keeps the image it already held.
        if (width != 0) {
            width -= 10;
            int nz_activity_pic_iv_height = width * 3 / 4;

            ImgC imgC = ImgC.New(mContext);
            imgC.setUrl(URLDecoder.decode(item.getImg()));
            imgC.setImageView(nz_activity_pic_iv);
            imgC.setOverride(width, nz_activity_pic_iv_height);
            ImageHelper.obtain().load(imgC); //简单加载
        }
        LabelView activity_lv = (LabelView) holder.getConvertView().findViewById(R.id.activity_lv);
        // Only "0", "1" and "2" are handled. Any other act_type hides the label.
        if ("1".equals(item.getAct_type())) {
            activity_lv.setVisibility(View.VISIBLE);
            activity_lv.setText("秒 杀");
        } else if ("0".equals(item.getAct_type())) {
            activity_lv.setVisibility(View.GONE);
        } else if ("2".equals(item.getAct_type())) {
            activity_lv.setVisibility(View.VISIBLE);
            activity_lv.setText("团 购");
        } else {
            activity_lv.setVisibility(View.GONE);
        }


    }
}
