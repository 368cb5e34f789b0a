/*
 * Lists point-log entries as three texts: a source label derived from the log type, the time, and
 * the signed point amount. Amounts that contain a minus sign are shown unchanged in green, and all
 * others get a leading plus and are shown in red. getTypeName maps known type codes to Chinese
 * names, groups a set of codes under 其他, and returns null for any code it does not list.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.privaren.znl.R;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.IntegralRecordBean;

import java.util.List;

/**
 * 积分记录适配器
 */

public class IntegralRecordFragmentAdapter extends CRecycleAdapter<IntegralRecordBean.PtsLogsListBean> {
    public IntegralRecordFragmentAdapter(Context context, List<IntegralRecordBean.PtsLogsListBean> datas) {
        super(context, R.layout.integral_record_item, datas);
    }

    @Override
    protected void convert(ViewHolder holder, IntegralRecordBean.PtsLogsListBean ptsLogsListBean, int position) {
        holder.setText(R.id.integral_record_item_txt1, getTypeName(ptsLogsListBean.getByType(),ptsLogsListBean.getByUrl()));
        holder.setText(R.id.integral_record_item_txt2, ptsLogsListBean.getByTime());
        // The sign is found by searching for "-" anywhere in the string, so "-5" goes green as it
        // is and "12" goes red as "+12"; getPts must be non-null.
        if (ptsLogsListBean.getPts().contains("-")){
            SpannableStringBuilder builder = getSpannableGreenPTS(ptsLogsListBean);
            ((TextView) holder.getView(R.id.integral_record_item_txt3)).setText(builder);
        }else {
            SpannableStringBuilder builder = getSpannableRedPTS(ptsLogsListBean);
            ((TextView) holder.getView(R.id.integral_record_item_txt3)).setText(builder);
        }
    }

    private SpannableStringBuilder getSpannableGreenPTS(IntegralRecordBean.PtsLogsListBean ptsLogsListBean) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.GREEN);
        builder.append(ptsLogsListBean.getPts());
        builder.setSpan(greenSpan, 0, ptsLogsListBean.getPts().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private SpannableStringBuilder getSpannableRedPTS(IntegralRecordBean.PtsLogsListBean ptsLogsListBean) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.RED);
        builder.append("+");
        builder.append(ptsLogsListBean.getPts());
        // The span end adds one for the prepended plus: for pts "10" the text is "+10" and the red
        // span covers indexes 0 to 3.
        builder.setSpan(greenSpan, 0, ptsLogsListBean.getPts().length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private String getTypeName(String Type,String url) {
        String str = "其他";
        // A switch on a null String throws NullPointerException, so every log entry needs a type.
        switch (Type) {
            case "offline":
            case "inv_er":
            case "order_nongz_bond":
            case "order_nongz_tuan":
            case "puzzle_prize":
            case "shift_in":
            case "wheel_prize":
            case "donate_article":
            case "wheel_prize_jifen":
            case "order_nongz_allinpay":
            case "order_nongz_wxpay":
            case "order_nongz_alipay":
            case "shift_out":
            case "message":
            case "inv_reg":
                // These codes fall through to break and keep the initial label 其他.
                break;
            case "order_jifen_goods":
                str = "积分商城";
                break;
            case "ask":
                str = "在线问答";
                break;
            case "gift":
                str = "赠送获取";
                break;
            case "give":
                str = "赠出消耗";
                break;
            case "sign":
                str = "签到";
                break;
            case "share_video":
                str = "分享视频";
                break;
            case "comment":
                str = "评论回复";
                break;
            case "receive":
                str = "接收";
                break;
            case "share_article":
                str = "分享文章";
                break;
            case "order_nongz":
                str = "农资商城";
                break;
            default:
                // Unlisted codes yield null, which becomes the label text; unlike the grouped
                // codes above, they do not show 其他.
                str = null;
                break;
        }

        return str;
    }
}
