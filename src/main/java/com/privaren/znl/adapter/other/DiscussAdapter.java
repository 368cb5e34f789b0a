/*
 * Binds top-level discussion topics: title, content, publish time, reply count and author name.
 * Built with isImgShow false, the adapter clamps content to two lines and a tap opens
 * Discuss2Activity for that topic's id. Built with true, content shows in full and rows get no
 * click listener.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.privaren.znl.R;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.DiscussBean;
import com.privaren.znl.ui.university.Discuss2Activity;

import java.util.List;

public class DiscussAdapter extends CRecycleAdapter<DiscussBean.ListBean> {
    private Context context;
    /**
     * Set once in the constructor, so all rows use the same display mode.
     */
    private boolean isImgShow;

    public DiscussAdapter(Context context, boolean isImgShow, List<DiscussBean.ListBean> datas) {
        super(context, R.layout.discuss_item, datas);
        this.context = context;
        this.isImgShow = isImgShow;
    }

    @Override
    protected void convert(ViewHolder holder, final DiscussBean.ListBean listBean, int position) {
        holder.setText(R.id.discuss_item_title, listBean.getTitle());
        holder.setText(R.id.discuss_item_content, listBean.getContent());
        holder.setText(R.id.discuss_item_time, "发布时间: " + listBean.getCreated());
        holder.setText(R.id.discuss_item_like, listBean.getComments() + "回复 ");
        holder.setText(R.id.discuss_item_name, listBean.getComName());

        // Because the mode never changes, a reused row never needs its listener or line limit
        // undone.
        if (!isImgShow) {
            ((TextView) holder.getView(R.id.discuss_item_content)).setMaxLines(2);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Discuss2Activity.class);
                    intent.putExtra("id", listBean.getId());
                    context.startActivity(intent);
                }
            });
        }
    }

}
