/*
 * List adapter for the user's orders. Each bind sets a status line from the order's status, pay
 * status, pay type and goods status, and loads a thumbnail sized to a quarter of the screen width.
 * It then fills name, price and count and shows only the action buttons that fit the order's
 * state. Button clicks do no work themselves: each posts a coded Message with order data to the
 * Handler passed in, leaving the action to it.
 */
package com.privaren.znl.adapter.shop;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.shop.MyOrderItem;
import com.privaren.znl.imageloder.config.ImgC;

import java.net.URLDecoder;
import java.util.List;

/**
 * 我的订单列表
 */

public class MyOrderLVAdapter extends CBaseAdapter<MyOrderItem>
{
    private int mScreenWidth;
    /**
     * Receives every button message. It is not null-checked, so callers must pass one.
     */
    private Handler handler;
    private Activity context;

    public MyOrderLVAdapter(Activity context, List<MyOrderItem> datas, int layoutId, Handler handler)
    {
        super(context, layoutId, datas);
        this.context = context;
        this.handler = handler;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Read once here and reused for every row's thumbnail size.
        mScreenWidth = outMetrics.widthPixels;
    }

    @Override
    protected void convert(ViewHolder holder, final MyOrderItem myOrderItem, int position)
    {
        holder.setText(R.id.order_id_tv, "订单号:" + myOrderItem.getOrder_id());
        // A false status shows the cancelled label and overrides every other field; only a true
        // status looks at payment and shipping.
        if (myOrderItem.isStatus())
        {
            if (!myOrderItem.isPay_status())
            {
                // Unpaid orders name the pay channel. A pay type other than alipay or allinpay,
                // such as wxpay, sets no status text here.
                if ("alipay".equals(myOrderItem.getPay_type()))
                {
                    holder.setText(R.id.status_tv, "支付宝:未支付");
                } else if ("allinpay".equals(myOrderItem.getPay_type()))
                {
                    holder.setText(R.id.status_tv, "银行卡:未支付");
                }
            } else
            {
                // Paid orders map goods status 0, 1 or 2 to not shipped, shipped or complete;
                // other values set no text.
                if (0 == myOrderItem.getGoods_status())
                {
                    holder.setText(R.id.status_tv, "未发货");
                } else if (1 == myOrderItem.getGoods_status())
                {
                    holder.setText(R.id.status_tv, "已发货");
                } else if (2 == myOrderItem.getGoods_status())
                {
                    holder.setText(R.id.status_tv, "交易成功");
                }
            }
        } else
        {
            holder.setText(R.id.status_tv, "已取消");
        }

        ImageView picImg = (ImageView) holder.getConvertView().findViewById(R.id.nz_pic_iv);
        // e.g. a 1080 px screen gives 270, which is passed as the loader's override size. Unlike
        // the BondCost adapter, the view's own layout params are not changed here.
        int partenWidth = mScreenWidth / 4;
        ImgC imgC = ImgC.New(mContext);
        imgC.setUrl(URLDecoder.decode(myOrderItem.getImg()));
        imgC.setOverride(partenWidth, partenWidth);
        imgC.setImageView(picImg);

        ImageHelper imgHelper = ImageHelper.obtain();
        imgHelper.load(imgC);

        holder.setText(R.id.nz_name_tv, myOrderItem.getP_name());
        holder.setText(R.id.nz_price_tv, "¥" + myOrderItem.getPrice());
        holder.setText(R.id.nz_count_tv, "x" + myOrderItem.getNz_count());
        // The total line shows the item count and the total price string as stored.
        holder.setText(R.id.total_info_tv, "共计" + myOrderItem.getNz_count() + "件农资 现价" + myOrderItem.getNz_total_price());

        Button cancelBtn = (Button) holder.getConvertView().findViewById(R.id.cancel_order_btn);
        Button confirmBtn = (Button) holder.getConvertView().findViewById(R.id.confirm_order_btn);
        Button payBtn = (Button) holder.getConvertView().findViewById(R.id.pay_order_btn);
        Button deliverBtn = (Button) holder.getConvertView().findViewById(R.id.show_deliver_btn);

        // Button visibility repeats the status checks, but here goods status and pay status must
        // both agree. Any combination not matched below hides all four buttons.
        if (myOrderItem.isStatus())
        {
            if (myOrderItem.getGoods_status() == 0 && !myOrderItem.isPay_status())
            {
                //未发货
                deliverBtn.setVisibility(View.GONE);
                // Unshipped and unpaid: only cancel and pay are offered.
                confirmBtn.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.VISIBLE);
                payBtn.setVisibility(View.VISIBLE);
                cancelBtn.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View view)
                    {
                        // Integer.valueOf needs the id to hold an integer value; it goes out as
                        // obj with code 10.
                        handler.sendMessage(handler.obtainMessage(10, Integer.valueOf(myOrderItem.getId())));
                    }
                });
                payBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        //设置消息
                        Message msg = new Message();
                        msg.what = 11;
                        //设置消息参数
                        Bundle bundle = new Bundle();
                        bundle.putString("payType", myOrderItem.getPay_type());
                        // For wxpay the prepay id is sent under orderId; every other pay type
                        // sends the order number.
                        if ("wxpay".equals(myOrderItem.getPay_type()))
                        {
                            bundle.putString("orderId", myOrderItem.getPrepay_id());
                        } else
                        {
                            bundle.putString("orderId", myOrderItem.getOrder_id());
                        }
                        bundle.putString("pName", myOrderItem.getP_name());
                        bundle.putString("totalPrice", myOrderItem.getNz_total_price());
                        // The count is converted to a String, so every value in the Bundle is a
                        // string.
                        bundle.putString("count", String.valueOf(myOrderItem.getNz_count()));
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                });
            } else if (1 == myOrderItem.getGoods_status() && myOrderItem.isPay_status())
            {
                //已发货
                confirmBtn.setVisibility(View.VISIBLE);
                // Shipped and paid: the confirm and delivery buttons are shown, and cancel and pay
                // are hidden.
                deliverBtn.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.GONE);
                payBtn.setVisibility(View.GONE);
                confirmBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Code 12 with the order id in obj, the same shape that cancel uses with
                        // code 10.
                        handler.sendMessage(handler.obtainMessage(12, Integer.valueOf(myOrderItem.getId())));
                    }
                });
                deliverBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        //设置消息
                        Message msg = new Message();
                        msg.what = 13;
                        //设置消息参数
                        Bundle bundle = new Bundle();
                        // Code 13 carries the two flow fields under the send_person and send_phone
                        // keys; no order id is included.
                        bundle.putString("send_person", myOrderItem.getFlow_1());
                        bundle.putString("send_phone", myOrderItem.getFlow_2());
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                });
            } else if (2 == myOrderItem.getGoods_status() && myOrderItem.isPay_status())
            {
                //交易完成
                deliverBtn.setVisibility(View.GONE);
                // Complete and paid: no action remains, so all four buttons are hidden.
                confirmBtn.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.GONE);
                payBtn.setVisibility(View.GONE);
            } else
            {
                // Any other mix, e.g. goods status 1 while unpaid, also hides everything.
                deliverBtn.setVisibility(View.GONE);
                confirmBtn.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.GONE);
                payBtn.setVisibility(View.GONE);
            }
        } else
        {
            // Cancelled orders show no actions, whatever their other fields hold.
            deliverBtn.setVisibility(View.GONE);
            confirmBtn.setVisibility(View.GONE);
            payBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        }
    }
}
