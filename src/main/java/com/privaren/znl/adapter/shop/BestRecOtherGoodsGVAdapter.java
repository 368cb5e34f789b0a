/*
 * Grid adapter for OtherGoods rows: it shows the name, a square image sized from the screen width
 * and column count, and optionally the intro and price text.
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
import com.privaren.znl.bean.shop.OtherGoods;
import com.privaren.znl.imageloder.config.ImgC;

import java.util.List;

public class BestRecOtherGoodsGVAdapter extends CBaseAdapter<OtherGoods> {
    private Context context;
    private int mScreenWidth;
    private int column;
    private boolean isShowDetail;//是否展示详细介绍

    public BestRecOtherGoodsGVAdapter(Context context, int resource, List<OtherGoods> list, int screenWitdth, int c, boolean isShow) {
        super(context, resource, list);
        this.context = context;
        this.mScreenWidth = screenWitdth;
        this.column = c;
        this.isShowDetail = isShow;
    }

    @Override
    protected void convert(ViewHolder helper, final OtherGoods item, int position) {

        helper.setText(R.id.p_name_tv, item.getP_name());

        ImageView img_iv = (ImageView) helper.getConvertView().findViewById(R.id.img_iv);
        // The divisor is one more than the column count, e.g. a 1080 px screen with column 2 gives
        // 360, so the image becomes 350 x 350. Integer division yields 0 when the width is below
        // column + 1, and the image params are then left unchanged.
        int partenWidth = mScreenWidth / (column + 1);
        if (partenWidth != 0) {
            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(partenWidth - 10, partenWidth - 10);
            img_iv.setLayoutParams(layoutParams);
        }

        ImageHelper imgHelper = ImageHelper.obtain();
        imgHelper.load(new ImgC<>(mContext, item.getImg(), img_iv));

        // When isShowDetail is false, neither of these two views is shown or filled here.
        if (isShowDetail) {
            helper.setVisible(R.id.intro_tv, true);
            helper.setVisible(R.id.price_tv, true);
            helper.setText(R.id.intro_tv, item.getIntro());
            helper.setText(R.id.price_tv, "￥" + item.getPrice());
        }
    }

}
