/*
 * List adapter for lottery records, showing title, prize and play date per row.
 */
package com.privaren.znl.adapter.shop;

import android.content.Context;

import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.shop.LotteryLog;

import java.util.List;

public class LotteryLogLVAdapter extends CBaseAdapter<LotteryLog>
{
    private Context context;

    public LotteryLogLVAdapter(Context context, List<LotteryLog> datas, int layoutId)
    {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, final LotteryLog lotteryLog, int posi)
    {
        holder.setText(R.id.wtitle_tv, lotteryLog.getW_title());
        // The title is shown as stored; prize and date get fixed label prefixes, and no field is
        // URL-decoded.
        holder.setText(R.id.pname_tv, "奖品:" + lotteryLog.getPname());
        holder.setText(R.id.play_date_tv, "时间:" + lotteryLog.getPlay_date());
    }
}
