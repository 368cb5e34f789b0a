/*
 * Binds shopping-cart rows: a selection checkbox, product text, a square image and a
 * NumberEditText for the quantity. The hosting screen learns about changes through the Handler.
 * Message what=10 carries the total price of the checked items as a Float, and what=11 carries a
 * Boolean saying whether every item is checked. A quantity change is written both to the item's
 * count string and, through ShopCartDao, to the stored cart row found by login id and product id.
 * Totals are computed over the list passed to the constructor.
 */
package com.privaren.znl.adapter.shop;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.shop.ProductShopCart;
import com.privaren.znl.bean.shop.ShopCart;
import com.privaren.znl.dao.ShopCartDao;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.view.shop.number_edittext.NumberConvertor;
import com.privaren.znl.view.shop.number_edittext.NumberEditText;
import com.youth.xframe.widget.XToast;

import java.net.URLDecoder;
import java.text.NumberFormat;
import java.util.ArrayList;

public class ProductShopCartLVAdapter extends CBaseAdapter<ProductShopCart> {

	/**
	 * Receives message codes 10 (total price) and 11 (all-selected state) from the listeners set
	 * in convert.
	 */
	private Handler mHandler;
	/**
	 * Screen width in pixels, read once at construction and used to size the product image.
	 */
	private int mScreenWidth;
	private ArrayList<ProductShopCart> datas;
	private Context context;
	private ShopCartDao shopCartDao;
	private String loginId;

	public ProductShopCartLVAdapter(Context context, Handler mHandler, ArrayList<ProductShopCart> datas, int layoutId, String loginId) {
		super(context, layoutId, datas);
		this.context = context;
		this.mHandler = mHandler;
		this.datas = datas;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		mScreenWidth = outMetrics.widthPixels;
		shopCartDao = new ShopCartDao(context);
		this.loginId = loginId;
	}

	@Override
	public void convert(ViewHolder holder, final ProductShopCart item, int posi) {
		CheckBox sChecked = holder.getConvertView().findViewById(R.id.shop_check);
		sChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				item.setChoosed(b);
				// Every toggle sends two messages: first the recomputed total, then the
				// all-selected state.
				mHandler.sendMessage(mHandler.obtainMessage(10, getTotalPrice()));
				mHandler.sendMessage(mHandler.obtainMessage(11, isAllSelected()));
			}
		});
		// Set after this row's listener, as a reused row still holds its previous item's listener.
		holder.setChecked(R.id.shop_check, item.isChoosed());
		holder.setText(R.id.product_name_tv, item.getP_name());
		holder.setText(R.id.product_type_tv, "类别:" + item.getType_name());
		holder.setText(R.id.product_spec_tv, "规格:" + item.getSpec());
		holder.setText(R.id.product_price_tv, "¥" + item.getPrice());
		ImageView productPicImg = holder.getConvertView().findViewById(R.id.product_pic_iv);
		// A fifth of the screen width gives a square image; for example, 1080 px gives 216×216. If
		// the result is 0, the layout's own size is kept.
		int width = mScreenWidth / 5;
		if (width != 0) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
			productPicImg.setLayoutParams(params);
		}
		ImgC imageLoad = ImgC.New(mContext);
		// The stored image URL is URL-decoded before it is loaded.
		imageLoad.setUrl(URLDecoder.decode(item.getImg()));
		imageLoad.setImageView(productPicImg);
		ImageHelper.obtain().load(imageLoad);

		NumberEditText numberEditText = holder.getConvertView().findViewById(R.id.buy_num);
		// The count is kept as a string and parsed here. The minimum is the item's moq, so
		// stepping below it reaches the min callback.
		numberEditText.setCurrentValue(Double.parseDouble(item.getCount()));
		numberEditText.setHint("数量");
		numberEditText.setMinValue(item.getMoq());
		numberEditText.setSpeedOfQuickControl(1000);
		numberEditText.setNumberConvertor(new NumberConvertor() {
			@Override
			public String convert(double v) {
				// Shows whole numbers only; for example, 3.0 is displayed as "3".
				return NumberFormat.getIntegerInstance().format(v);
			}
		});
		numberEditText.setOnValueReachRangeListener(new NumberEditText.OnValueReachRangeListener() {
			@Override
			public void onValueReachMax(double v, double v1) {

			}

			@Override
			public void onValueReachMin(double v, double v1) {
				// The second callback argument is truncated to int for the toast text.
				XToast.error("数量不能小于" + (int) v1).show();
			}
		});
		numberEditText.setOnValueChangeListener(new NumberEditText.OnValueChangeListener() {
			@Override
			public void onValueChanged(double v) {
				// The cast truncates any fractional value before it is stored as the count string.
				int newNum = (int) v;
				item.setCount(newNum + "");
				try {
					// The new quantity is written to the database before the total message is
					// sent, so if the lookup or update throws, no total message follows.
					ShopCart dbP = shopCartDao.getNumByLoginIdAndProductId(loginId, item.getId());
					dbP.setNum(newNum);
					shopCartDao.updateShopCart(dbP);
					mHandler.sendMessage(mHandler.obtainMessage(10, getTotalPrice()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sums count × price over the checked items only. For example, checked items 2 × "3.5" and 1 ×
	 * "10" give 17.0, and an empty list gives 0.
	 */
	private float getTotalPrice() {
		float sum = 0.0f;
		for (int i = 0; i < datas.size(); i++) {
			ProductShopCart shopCart = datas.get(i);
			if (!shopCart.isChoosed()) {
				continue;
			}
			sum += Integer.parseInt(shopCart.getCount()) * Float.parseFloat(shopCart.getPrice());
		}
		return sum;
	}


	/**
	 * Stops at the first unchecked item; an empty list returns true.
	 */
	private boolean isAllSelected() {
		boolean isSelAll = true;
		for (int i = 0; i < datas.size(); i++) {
			if (!datas.get(i).isChoosed()) {
				isSelAll = false;
				break;
			}
		}
		return isSelAll;
	}
}
