/*
 * List adapter for bargain-helper entries: each row loads the helper's avatar, falling back to a
 * default avatar on error, and one sentence built from the nickname, time and amount cut.
 */
package com.privaren.znl.adapter.shop;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.shop.KanItem;
import com.privaren.znl.imageloder.config.ImgC;

import java.net.URLDecoder;
import java.util.List;

public class KanAdapter extends CBaseAdapter<KanItem> 
{

	private int mScreenWidth;
	private Activity context;
	public KanAdapter(Activity context, List<KanItem> datas)
	{
		super(context, R.layout.kan_item, datas);
		this.context=context;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		mScreenWidth = outMetrics.widthPixels;
	}

	@Override
	protected void convert(ViewHolder holder, KanItem kanItem, int position)
	{

		ImgC imgC = ImgC.New(mContext);
		// The avatar URL, nickname, time and amount all pass through URLDecoder, which throws on
		// null, so each must be non-null.
		imgC.setUrl(URLDecoder.decode(kanItem.getAvatar()));
		imgC.setImageView((ImageView) holder.getView(R.id.kan_item_img));
		imgC.setErrorImage(R.mipmap.avatar);
		ImageHelper imgHelper = ImageHelper.obtain();
		imgHelper.load(imgC);
		// The sentence runs nickname, then time, then amount followed by the yuan unit, with the
		// fixed words joined directly to the decoded parts.
		holder.setText(R.id.kan_item_txt, URLDecoder.decode(kanItem.getNickname())
				+ "在"+URLDecoder.decode(kanItem.getKnife_time())+"帮您砍掉" + URLDecoder.decode(kanItem.getKnife_amount()) + "元");
	}
}
