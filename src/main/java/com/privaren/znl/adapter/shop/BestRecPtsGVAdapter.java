/*
 * Grid adapter for PtsItem rows: it shows a fixed in-progress state label, the points value and a
 * square image sized from the screen width.
 */
package com.privaren.znl.adapter.shop;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.shop.PtsItem;
import com.privaren.znl.imageloder.config.ImgC;

import java.util.List;

public class BestRecPtsGVAdapter extends CBaseAdapter<PtsItem> {
    private Context context;
    private int mScreenWidth;
    private int column;


    public BestRecPtsGVAdapter(Context context, int resource, List<PtsItem> list, int screenWitdth, int c) {
        super(context, resource, list);
        this.context = context;
        this.mScreenWidth = screenWitdth;
        this.column = c;
    }

    @Override
    protected void convert(ViewHolder helper, final PtsItem item, int position) {
        // The state label is the same constant text for every item; only the points line varies.
        helper.setText(R.id.state_tv, "进行中");
        helper.setText(R.id.points_tv, "积分" + item.getBonus());


        ImageView img_iv = (ImageView) helper.getConvertView().findViewById(R.id.img_iv);
        // Unlike the other-goods grid, the width is split by column itself, e.g. 1080 / 3 = 360
        // gives a 350 x 350 image. Column must be nonzero, or the division throws
        // ArithmeticException.
        int partenWidth = mScreenWidth / column;
        if (partenWidth != 0) {
            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(partenWidth - 10, partenWidth - 10);
            img_iv.setLayoutParams(layoutParams);
        }

        ImageHelper imgHelper = ImageHelper.obtain();
        imgHelper.load(new ImgC<>(mContext, item.getImg(), img_iv));

    }

}
