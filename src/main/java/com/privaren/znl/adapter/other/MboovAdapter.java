/*
 * Binds entries of a voting list to mboov_item rows with code, owner, ticket count and first
 * image. A row tap opens MBOOVDetailActivity with the whole entry, and a tap on the ticket button
 * sends a vote. nowType, fixed at construction, blocks voting when it is 1 or 2; any other value
 * lets the vote through. After a vote tap the button is disabled and darkened for 1.2 seconds on
 * the adapter's own Handler, and a successful reply raises the local ticket count and redraws the
 * list.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.MboovListBean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.mboov.MBOOVDetailActivity;
import com.youth.xframe.widget.XToast;

import java.util.List;

public class MboovAdapter extends CRecycleAdapter<MboovListBean.ListBean>{

   private int nowType;
    private Handler handler;

    public MboovAdapter(Context context, List<MboovListBean.ListBean> datas, int nowType) {
        super(context, R.layout.mboov_item, datas);
        // Created on the constructing thread, so the re-enable runnable runs on that thread's
        // looper.
        this.handler = new Handler();
        this.nowType = nowType;
    }
    /*
  1--等待
  2--结束
   */
    @Override
    protected void convert(ViewHolder holder, MboovListBean.ListBean Item, int position) {
        holder.setText(R.id.mboov_detaill_index, Item.getCode()+"号");
        holder.setText(R.id.mboov_item_name, Item.getOwn());
        holder.setText(R.id.mboov_item_num, Item.getTicketNum()+"票");

        View view = holder.getView(R.id.mboov_detail_img);
        // Only the first image is shown. An empty list sets the error image as the background and
        // leaves the ImageView's own content untouched.
        if (Item.getImagesList().size()>0){
            String url = Item.getImagesList().get(0);
            ImgC h = ImgC.New(mContext)
                    .setUrl(url)
                    .setImageView((ImageView) view);
            ImageHelper.obtain().load(h);
        }else{
            view.setBackgroundResource(R.mipmap.ic_image_error);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, MBOOVDetailActivity.class);
                // The whole entry is sent as an extra, so ListBean must stay Serializable or
                // Parcelable.
                intent.putExtra("bean",Item);
                mContext.startActivity(intent);
            }
        });

        View ticket =  holder.getView(R.id.mboov_item_tp);
        // Each bind restores the enabled white state, because a recycled row may still be disabled
        // from a vote on another item.
        ticket.setClickable(true);
        ticket.setEnabled(true);
        ticket.setBackgroundResource(R.color.white);


        // Captures this row's button and undoes the disabling 1200 ms after a vote tap, whether or
        // not the request has finished.
        Runnable run = ()-> {
            ticket.setClickable(true);
            ticket.setEnabled(true);
            ticket.setBackgroundResource(R.color.white);
        };

        holder.setOnClickListener(R.id.mboov_item_tp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nowType == 1){
                    XToast.error("活动未开始").show();
                    return;
                }else if (nowType ==2){
                    XToast.error("活动已结束").show();
                    return;
                }

                ticket.setClickable(false);
                ticket.setEnabled(false);
                ticket.setBackgroundResource(R.color.color_black_ff333333);
                handler.postDelayed(run,1200);
                NetWorkHelper.obtain().url("signup/tp",this)
                        .params("id",Item.getId())
                        .params("loginId",loginInfobean.getLoginId())
                        .params("tploginId",Item.getLoginId())
                        .PostCall(new DialogGsonCallback<ResultBean>(null) {
                            @Override
                            protected void Success(ResultBean result) {
                                if (result.getResultStatus().equals("true")) {
                                    XToast.success("投票成功").show();
                                    // The count is raised locally instead of being fetched again
                                    // (for example, 41 becomes 42). notifyDataSetChanged rebinds
                                    // every row, which also re-enables every ticket button.
                                    Item.setTicketNum(Item.getTicketNum()+1);
                                    notifyDataSetChanged();
                                }else
                                    XToast.error(result.getResultMsg()).show();
                            }

                        });
            }
        });
    }
}
