/*
 * Recycler adapter for points records, where the tt string picks whether each row reads as points
 * added or points used.
 */
package com.privaren.znl.adapter.shop;

import android.content.Context;

import com.privaren.znl.R;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.shop.Jfbean;

import java.net.URLDecoder;
import java.util.List;

public class Jfadapter extends CRecycleAdapter<Jfbean> {
    private Context context;
    private String tt;

    public Jfadapter(Context context, List<Jfbean> datas, int layoutId, String tt) {
        super(context, layoutId, datas);
        this.context = context;
        this.tt = tt;
    }

    @Override
    public void convert(ViewHolder holder, Jfbean myOrderItem, int posi) {
        // tt is parsed on every bind, so it must be an integer string or parseInt throws. 0
        // prefixes the amount with the increase label, 1 with the consume label, and any other
        // value leaves the amount and time views unset.
        int mode = Integer.parseInt(tt);
        String type= URLDecoder.decode(myOrderItem.getBy_type());
        // For the two gift types, the title also shows the by_url value after a space.
        if (type.equals("赠予")||type.equals("获赠")){
            holder.setText(R.id.wtitle_tv,type+" "+myOrderItem.getBy_url());

        }else {
            holder.setText(R.id.wtitle_tv,type);
        }
        if (mode==0){
            holder.setText(R.id.pname_tv,"增加 "+ URLDecoder.decode(myOrderItem.getPts()));
            holder.setText(R.id.play_date_tv, "时间:" + URLDecoder.decode(myOrderItem.getBy_time()));
        }else if (mode==1){
            holder.setText(R.id.pname_tv,"消耗 "+ URLDecoder.decode(myOrderItem.getPts().toString()));
            holder.setText(R.id.play_date_tv, "时间:" + URLDecoder.decode(myOrderItem.getBy_time().toString()));

        }

    }
}
