/*
 * List adapter showing one top-up record per row: order number, amount and order time.
 */
package com.privaren.znl.adapter.shop;

import android.content.Context;

import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.shop.BondTopup;

import java.net.URLDecoder;
import java.util.List;

public class BondTopupLVAdapter extends CBaseAdapter<BondTopup>
{

    private Context context;

    public BondTopupLVAdapter(Context context, List<BondTopup> datas, int layoutId)
    {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, final BondTopup bondTopup, int posi)
    {
        // Only the order id goes through URLDecoder; amount and time are shown as stored. A
        // malformed % escape in the id makes decode throw IllegalArgumentException.
        holder.setText(R.id.order_no_tv, "订单号:" + URLDecoder.decode(bondTopup.getOrder_id()));
        holder.setText(R.id.money_tv, bondTopup.getAmount());
        holder.setText(R.id.time_tv, "时间:" + bondTopup.getOrder_time());
    }
}
