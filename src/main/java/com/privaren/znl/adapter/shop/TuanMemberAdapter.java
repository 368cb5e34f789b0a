/*
 * Binds group-member rows: an avatar in a CircleImageView, the leader's nickname, and the number
 * of members already in the group. Tapping a row's container sends message what=1 with the row
 * position to the Handler passed in, leaving the host screen to look up the chosen entry.
 */
package com.privaren.znl.adapter.shop;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.shop.TeamBuyView;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.view.shop.CircleImageView;

import java.util.List;

public class TuanMemberAdapter extends CBaseAdapter<TeamBuyView.TuanlistBean> {

    private Context context;
    private Handler handler;
    private int flag = 0;

    public TuanMemberAdapter(Context context, List<TeamBuyView.TuanlistBean> datas, int flag, Handler handler) {
        super(context, R.layout.a1_buy_team_buy_member_lv_item, datas);
        this.context = context;
        this.handler = handler;
        this.flag = flag;
    }


    @Override
    public void convert(ViewHolder holder, TeamBuyView.TuanlistBean item, final int posi) {
        CircleImageView avatarCiv = holder.getConvertView().findViewById(R.id.avatar_civ);
        ImgC imageLoad = ImgC.New(mContext);
        imageLoad.setUrl(item.avatar);
        imageLoad.setImageView(avatarCiv);
        ImageHelper.obtain().load(imageLoad);
        holder.setText(R.id.leader_tv, item.nickname);
        holder.setText(R.id.less_users_tv, "已有" + item.tuan_users + "人参团");
        // The background is set on every bind, so each recycled row gets the same styling.
        holder.getView(R.id.tuan_l).setBackgroundResource(R.drawable.a1_buy_team_buy_member_bg);
        holder.getView(R.id.tuan_l).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is boxed into the message's obj as an Integer.
                handler.sendMessage(handler.obtainMessage(1, posi));
            }
        });
    }
}
