/*
 * Binds each OtherGoods to a grid cell with its name, a square image, an intro and a price after
 * the ¥ sign. The caller supplies the screen width and the column count instead of the adapter
 * reading the display, and together they set the image size.
 */
package com.privaren.znl.adapter.shop;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.shop.OtherGoods;
import com.privaren.znl.imageloder.config.ImgC;

import java.net.URLDecoder;
import java.util.ArrayList;

public class OtherGoodsGVAdapter extends CBaseAdapter<OtherGoods> {

    private Context context;
    private int mScreenWidth;
    private int column;// 一行的列数

    public OtherGoodsGVAdapter(Context context, ArrayList<OtherGoods> datas, int layoutId, int mScreenWidth, int column) {
        super(context, layoutId, datas);
        this.context = context;
        this.mScreenWidth = mScreenWidth;
        this.column = column;

    }

    @Override
    public void convert(ViewHolder holder, OtherGoods item, final int posi) {

        holder.setText(R.id.p_name_tv, item.getP_name());

        ImageView pic_iv = (ImageView) holder.getConvertView().findViewById(R.id.img_iv);
        // Divides by column + 1 rather than by column. For example, a width of 1080 with 3 columns
        // gives 270, so the view is 260 x 260. The + 1 also keeps a column count of 0 from
        // dividing by zero.
        int width = mScreenWidth / (column + 1);
        if (width != 0) {
            pic_iv.setLayoutParams(new FrameLayout.LayoutParams(width - 10, width - 10));
        }
        ImgC imgC = ImgC.New(mContext);
        imgC.setUrl(URLDecoder.decode(item.getImg()));
        // setOverride receives the full width, for example 270 x 270 against the 260 x 260 view,
        // and it is called even when width is 0.
        imgC.setOverride(width, width);
        imgC.setImageView(pic_iv);
        ImageHelper.obtain().load(imgC); //简单加载

        holder.setText(R.id.intro_tv, item.getIntro());

        holder.setText(R.id.price_tv, "\u00a5" + item.getPrice());
    }

}
