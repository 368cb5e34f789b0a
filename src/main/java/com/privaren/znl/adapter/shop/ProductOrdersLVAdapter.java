/*
 * Binds each ProductOrder to an order line row with the product name, type, spec, ¥ price,
 * quantity and a square image. The image is sized from a screen width supplied by the caller.
 */
package com.privaren.znl.adapter.shop;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.shop.ProductOrder;
import com.privaren.znl.imageloder.config.ImgC;

import java.net.URLDecoder;
import java.util.ArrayList;

public class ProductOrdersLVAdapter extends CBaseAdapter<ProductOrder> {

    private Context context;
    /**
     * Passed in by the caller and used only to size the picture.
     */
    private int mScreenWidth;

    public ProductOrdersLVAdapter(Context context, ArrayList<ProductOrder> datas, int layoutId, int mScreenWidth) {
        super(context, layoutId, datas);
        this.context = context;
        this.mScreenWidth = mScreenWidth;

    }

    @Override
    public void convert(ViewHolder holder, ProductOrder item, final int posi) {

        holder.setText(R.id.product_name_tv, item.getP_name());

        holder.setText(R.id.product_type_tv, "类别:" + item.getType_name());

        holder.setText(R.id.product_spec_tv, "规格:" + item.getSpec());

        holder.setText(R.id.product_price_tv, "\u00a5" + item.getPrice());
        // Renders as "数量:  x" (quantity) plus the count, so a count of 2 gives "数量:  x2".
        holder.setText(R.id.product_count_tv, "数量:  x" + item.getCount());

        ImageView pic_iv = (ImageView) holder.getConvertView().findViewById(R.id.product_pic_iv);
        // Takes a quarter of the width with no margin removed and keeps the image square, so 1080
        // gives 270 x 270. The resize is skipped when the width is under 4 px.
        int width = mScreenWidth / 4;
        if (width != 0) {
            pic_iv.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        }

        ImgC imgC = ImgC.New(mContext);
        // The URL is percent-decoded with the platform default charset before it is loaded.
        imgC.setUrl(URLDecoder.decode(item.getImg()));
        imgC.setImageView(pic_iv);
        ImageHelper.obtain().load(imgC);                    //简单加载

    }
}
