/*
 * Binds product rows in a recycler list: a shortened name, an activity badge, the unit and spec,
 * an optional price, and an image loaded through ImageHelper. Tapping a row opens
 * A1BuyProductDetailActivity with the product id, the mall type "nongz" and the price-visibility
 * flag. When setTao(true) has been called, the tap first posts the cached login id to
 * "orchard/isLianMeng". The detail screen then opens only if the response flag is true; otherwise
 * an error toast is shown. The login info is read from XCache once, in the constructor, and every
 * click reuses it.
 */
package com.privaren.znl.adapter.shop;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.bean.ResultTaoBean;
import com.privaren.znl.bean.shop.Product;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.shop.A1BuyProductDetailActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.List;

public class ProductRAdapter extends CRecycleAdapter<Product> {

	/**
	 * Controls both whether the price block is visible and the "isShowNongzPrice" extra passed to
	 * the detail screen.
	 */
	private boolean isShowPrice;
	/**
	 * Starts false and is changed only through setTao. It is read when a row is tapped, not when
	 * it is bound, so changing it also affects rows already on screen.
	 */
	private boolean isTao;
	private final LoginInfobean loginInfobean;

	public void setTao(boolean tao) {
		isTao = tao;
	}

	public ProductRAdapter(Context context, List<Product> datas, int layoutId, boolean isShowPrice) {
		super(context, layoutId, datas);
		this.isShowPrice = isShowPrice;
		// Cached under the "LoginInfo" key, the same key PtsGVAdapter reads. This snapshot is what
		// the membership request later sends.
		loginInfobean = (LoginInfobean) XCache.get(context).getAsObject("LoginInfo");
		isTao = false;
	}

	@Override
	public void convert(ViewHolder holder, final Product item, int posi) {
		String p_name = item.getP_name();
		// Keeps only the first 14 characters; for example, a 20-character name shows its first 14,
		// and names of 14 or fewer are left unchanged.
		if (p_name.length() > 14) {
			p_name = p_name.substring(0, 14);
		}
		holder.setText(R.id.p_name_tv, p_name);
		RelativeLayout activity_rl = holder.getConvertView().findViewById(R.id.activity_rl);
		// Only the exact string "1" shows the badge; any other value hides it. Both branches set
		// visibility because recycled rows keep the previous item's state.
		if ("1".equals(item.getActivity())) {
			activity_rl.setVisibility(View.VISIBLE);
		} else {
			activity_rl.setVisibility(View.GONE);
		}
		holder.setText(R.id.unit_tv, "单位:" + item.getUnit());
		holder.setText(R.id.spec_tv, "规格:" + item.getSpec());
		LinearLayout price_ll = holder.getConvertView().findViewById(R.id.price_ll);
		if (isShowPrice) {
			price_ll.setVisibility(View.VISIBLE);
			holder.setText(R.id.price_tv, item.getPrice());
		} else {
			// INVISIBLE keeps the price block's space in the layout, so the row keeps the same
			// size with or without a price.
			price_ll.setVisibility(View.INVISIBLE);
		}
		ImageView iconIv = holder.getConvertView().findViewById(R.id.icon_iv);
		ImgC imageLoad = ImgC.New(mContext);
		imageLoad.setUrl(item.getImg());
		imageLoad.setImageView(iconIv);
		ImageHelper.obtain().load(imageLoad);
		// Each bind installs a new listener that captures this row's item, so a recycled view
		// opens the product it currently shows.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.d("------","ProductRAdapter: "+isTao);
				if (isTao) {
					NetWorkHelper.obtain().url("orchard/isLianMeng",this)
							.params("loginId", loginInfobean.getLoginId())
							.PostCall(new DialogGsonCallback<ResultTaoBean>(null) {
								@Override
								protected void Success(ResultTaoBean resultTaoBean) {
									// On a true flag, this builds the same intent as the direct
									// branch below; on false, only the toast is shown.
									if (resultTaoBean.isFlag()){
										Intent intent = new Intent(mContext,A1BuyProductDetailActivity.class);
										intent.putExtra("title","农资详情");
										intent.putExtra("product_id",item.getId());
										intent.putExtra("mall_type","nongz");
										intent.putExtra("isShowNongzPrice",isShowPrice);
										mContext.startActivity(intent);
									}else {
										XToast.error("您不是桃联盟用户！").show();

									}
								}
							});
				}else {
					Intent intent = new Intent(mContext,A1BuyProductDetailActivity.class);
					intent.putExtra("title","农资详情");
					intent.putExtra("product_id",item.getId());
					intent.putExtra("mall_type","nongz");
					intent.putExtra("isShowNongzPrice",isShowPrice);
					mContext.startActivity(intent);
				}

			}
		});
	}
}
