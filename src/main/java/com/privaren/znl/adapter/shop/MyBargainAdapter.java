/*
 * List adapter for the user's bargain entries. Each bind compares the decoded end time with the
 * current clock to toggle an ended marker, fills counts, names and prices, and loads the avatar.
 * It also wires the cancel button to post a message carrying the item id to the caller's Handler.
 * The order string only decides whether that cancel button is hidden.
 */
package com.privaren.znl.adapter.shop;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.shop.BargainItem;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.tools.DateUtils;

import java.net.URLDecoder;
import java.util.List;

public class MyBargainAdapter extends CBaseAdapter<BargainItem>
{
    private int mScreenWidth;
    private Handler handler = null;
    private Activity context;
    /**
     * Compared with "1" on every bind, so it must not be null.
     */
    private String order;

    public MyBargainAdapter(Activity context, List<BargainItem> datas, Handler handler, String order)
    {
        super(context, R.layout.bargain_tab_item, datas);
        this.context = context;
        this.handler = handler;
        this.order = order;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
    }

    @Override
    protected void convert(ViewHolder holder, final BargainItem bargainItem, int position)
    {
        String endTime = URLDecoder.decode(bargainItem.getEnd_time());
        // The result is compared against System.currentTimeMillis(), so it is treated as epoch
        // milliseconds for the pattern given.
        long v = DateUtils.getString2Date(endTime, "yyyy-MM-dd HH:mm:ss");
        if (v < System.currentTimeMillis())
        {
            // 已经结束 不能砍价的了
            holder.setVisible(R.id.tuan_list_item_txt, true);
        } else
        {
            // Setting visibility in both branches means the marker always follows the current
            // item's end time.
            holder.setVisible(R.id.tuan_list_item_txt, false);
        }

        holder.setText(R.id.bargain_tab_item_person, "已有" + bargainItem.getKnife_user_count() + "人帮忙砍价");
        holder.setText(R.id.bargain_tab_item_t_tl, URLDecoder.decode(bargainItem.getAddr_man()));
        holder.setText(R.id.bargain_tab_item_t_bl, URLDecoder.decode(bargainItem.getP_name()));
        holder.setText(R.id.buy_title_tv, "活动截至时间：" + endTime);
        holder.setText(R.id.bargain_tab_item_t_tr, "原价:" + bargainItem.getNz_total_price() + " 元");
        holder.setText(R.id.bargain_tab_item_t_br, "现价:" + bargainItem.getLast_price() + " 元");
        // Only the value "1" hides the cancel button; for any other value its visibility is not
        // set here.
        if (order.equals("1"))
        {
            holder.getView(R.id.bargain_tab_item_cancel).setVisibility(View.GONE);
        }
        ImgC imgC = ImgC.New(mContext);
        imgC.setUrl(URLDecoder.decode(bargainItem.getAvatar()));
        imgC.setImageView((ImageView) holder.getView(R.id.bargain_tab_item_img));
        imgC.setErrorImage(R.mipmap.avatar);
        ImageHelper imgHelper = ImageHelper.obtain();
        imgHelper.load(imgC);
        // A new listener is attached on each bind, so a click always carries this row's item.
        holder.getView(R.id.bargain_tab_item_cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Message msg = new Message();
                msg.obj = bargainItem.getId();
                // Code 15 with the bargain id in obj is what this adapter posts for a click on the
                // cancel view; the Handler decides what follows.
                msg.what = 15;
                handler.sendMessage(msg);
            }
        });
    }
}
