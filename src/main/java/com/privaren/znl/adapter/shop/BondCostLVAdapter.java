/*
 * List adapter for BondCost records: it shows the order number, product name, price and count, and
 * loads a square thumbnail sized to a fifth of the screen width read in the constructor.
 */
package com.privaren.znl.adapter.shop;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.shop.BondCost;
import com.privaren.znl.imageloder.config.ImgC;

import java.net.URLDecoder;
import java.util.List;

public class BondCostLVAdapter extends CBaseAdapter<BondCost>
{
    private int mScreenWidth;
    public BondCostLVAdapter(Context context, List<BondCost> datas, int layoutId)
    {
        super(context, layoutId, datas);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Read once here and reused for every row's thumbnail.
        mScreenWidth = outMetrics.widthPixels;
    }

    @Override
    public void convert(ViewHolder holder, final BondCost bondCost, int posi)
    {
        holder.setText(R.id.order_no_tv, "订单号:" + bondCost.getOrder_id());
        holder.setText(R.id.name_tv, bondCost.getP_name());
        holder.setText(R.id.price_tv, bondCost.getPrice());
        holder.setText(R.id.amount_tv, "x" + bondCost.getNz_count());
        holder.setText(R.id.price_tv, bondCost.getPrice());
        ImageView picImg = (ImageView) holder.getConvertView().findViewById(
                R.id.img_iv);
        // e.g. 1080 / 5 = 216, so the view becomes 206 x 206 while the loader is asked for 216 x
        // 216. Below 5 px of width this is 0, and the view keeps its layout size.
        int partenWidth = mScreenWidth / 5;

        if (partenWidth != 0)
        {
            // A parent layout casts its children's params to its own params type, so this class
            // must match img_iv's parent in the item layout.
            ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    partenWidth - 10, partenWidth - 10);
            picImg.setLayoutParams(layoutParams);
        }
       
        ImgC imgC = ImgC.New(mContext);
        // The stored URL is run through URLDecoder first, which turns %xx escapes and '+' back
        // into characters.
        imgC.setUrl(URLDecoder.decode(bondCost.getImg()));
        imgC.setOverride(partenWidth,partenWidth);
        imgC.setImageView(picImg);

        ImageHelper imgHelper = ImageHelper.obtain();
        imgHelper.load(imgC);
    }
}
