/*
 * Binds points-shop grid cells with a name, a URL-decoded image and a points value. A tap reads
 * the cached login info, posts its login id to "MyPoints.ashx", and opens A1BuyPtsDetailActivity
 * only when the returned string is not empty. The trimmed response goes to the detail screen as
 * "my_points", along with the item id.
 */
package com.privaren.znl.adapter.shop;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.bean.shop.PtsItem;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.ui.shop.A1BuyPtsDetailActivity;
import com.youth.xframe.cache.XCache;

import java.net.URLDecoder;
import java.util.ArrayList;

public class PtsGVAdapter extends CRecycleAdapter<PtsItem> {

    public PtsGVAdapter(Context context, ArrayList<PtsItem> datas, int layoutId) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, final PtsItem item, int posi) {
        holder.setText(R.id.p_name_tv, item.getP_name());
        ImageView imgIv = holder.getConvertView().findViewById(R.id.img_iv);
        ImgC imageLoad = ImgC.New(mContext);
        imageLoad.setUrl(URLDecoder.decode(item.getImg()));
        imageLoad.setImageView(imgIv);
        ImageHelper.obtain().load(imageLoad);
        holder.setText(R.id.points_tv, "积分" + item.getBonus());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read on every tap, so the cached login at that moment is used.
                LoginInfobean loginInfobean = (LoginInfobean) XCache.get(mContext).getAsObject("LoginInfo");
                NetWorkHelper.obtain().url("MyPoints.ashx",this).params("login_id", loginInfobean.getLoginId())
                        .PostCall(new GsonShopCallback<String>(null) {
					@Override
					protected void Success(String actionName, String result) {
						// A null or empty response opens nothing and gives the user no message.
						if (!TextUtils.isEmpty(result)) {
							Intent intent = new Intent(mContext, A1BuyPtsDetailActivity.class);
							// Trimmed so surrounding whitespace in the response is not passed on
							// as part of the points value.
							intent.putExtra("my_points", result.trim());
							intent.putExtra("title", "商品详情");
							intent.putExtra("product_id", item.getId());
							mContext.startActivity(intent);
						}
					}
				});
            }
        });
    }

}
