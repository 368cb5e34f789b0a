/*
 * Binds second-level discussion replies: author name, time, reply count, avatar, and the reply
 * text, followed by a quoted earlier comment when there is one. A row tap either opens
 * Discuss3Activity for that reply or, in the other mode, hands the reply's details back to the
 * hosting screen through IDiscuss so a reply can be started there.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.Discuss2Bean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.ui.university.Discuss3Activity;
import com.privaren.znl.ui.university.IDiscuss;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Discuss2Adapter extends CRecycleAdapter<Discuss2Bean.ListBean> {
    private Context context;
    private Map<String, Boolean> map;
    /**
     * Set only in the constructor, so every row takes the same click path.
     */
    private boolean isDiscuss;
    /**
     * May be null; the non-discuss click path then does nothing.
     */
    private IDiscuss iDiscuss;

    public Discuss2Adapter(Context context, IDiscuss iDiscuss, boolean isDiscuss,List<Discuss2Bean.ListBean> datas) {
        super(context, R.layout.discuss2_item, datas);
        this.isDiscuss = isDiscuss;
        this.context = context;
        this.iDiscuss = iDiscuss;
        map = new HashMap<>();
    }

    @Override
    protected void convert(final ViewHolder holder, final Discuss2Bean.ListBean listBean, final int position) {
        holder.setText(R.id.discuss2_item_name, listBean.getComName());
        // Builds "content//@name:quoted" only when a quoted comment exists. For example, content
        // "abc" and name "Li" give "abc//@Li:…", where the span starts at 3 + 3 = 6 and only "Li"
        // is blue.
        SpannableStringBuilder md = new SpannableStringBuilder();
        md.append(listBean.getContent());
        if (!TextUtils.isEmpty(listBean.getReplyComment())) {
            ForegroundColorSpan fy = new ForegroundColorSpan(Color.BLUE);
            md.append("//@");
            // start of the reply name, right after the content and "//@"
            int a = listBean.getContent().length() + 3;
            md.append(listBean.getReplyName());
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the ":" and the quoted text appended next from
            // picking up the blue color.
            md.setSpan(fy, a, a + listBean.getReplyName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            md.append(":");
            md.append(listBean.getReplyComment());
        }
        ((TextView) holder.getView(R.id.discuss2_item_content)).setText(md);
        holder.setText(R.id.discuss2_item_time, listBean.getCreated());
        // A count of "0" is shown as just "回复" rather than "0回复".
        holder.setText(R.id.discuss2_item_return, (listBean.getComments().equals("0") ? "" : listBean.getComments()) + "回复");
        ImgC imgC = new ImgC<>(context, listBean.getAvatar(), (ImageView) holder.getView(R.id.discuss2_item_img));
        ImageHelper.obtain().load(imgC);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDiscuss) {
                    Intent intent = new Intent(context, Discuss3Activity.class);
                    intent.putExtra("id", listBean.getId());
                    intent.putExtra("replyLoginId", listBean.getComLoginId());
                    intent.putExtra("replyName", listBean.getComName());
                    context.startActivity(intent);
                } else {
                    // Sends the tapped row's position with its cid, its author's login id and
                    // name, and its own content as the text being replied to.
                    Bundle bundle = new Bundle();
                    bundle.putString("cid", listBean.getCid());
                    bundle.putString("replyLoginId", listBean.getComLoginId());
                    bundle.putString("replyName", listBean.getComName());
                    bundle.putString("replyComment", listBean.getContent());
                    if (iDiscuss != null) {
                        iDiscuss.onSucces(position, bundle);
                    }
                }
            }
        });
    }
}
