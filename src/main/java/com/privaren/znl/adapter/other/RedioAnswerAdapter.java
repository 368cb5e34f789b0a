/*
 * Binds single-choice questions into rows that show a numbered title with an optional score and up
 * to four options A–D. When isShow is "1", each bean's select is first set to its true answer, so
 * the correct option appears checked. A check is then restored from select and a listener stores
 * later choices back into the shared list. The letter and button-id mapping is the same in both
 * directions as in the sibling adapter: setRedioSelect checks a button from a letter, and
 * sendMessage records a letter from a button id.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privaren.znl.R;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.UniversityAnswerBean;

import java.util.List;

public class RedioAnswerAdapter extends CRecycleAdapter<UniversityAnswerBean.RedioListBean> {
    /**
     * Compared with "1" on every bind; any other value leaves each bean's select as the user set
     * it.
     */
    private String isShow;
    /**
     * Shared with the superclass; choices are stored into its entries so they survive view
     * recycling.
     */
    private List<UniversityAnswerBean.RedioListBean> datas;

    public RedioAnswerAdapter(Context mContext, String isShow, List<UniversityAnswerBean.RedioListBean> mDatas) {
        super(mContext, R.layout.redio_answer_item, mDatas);
        this.isShow = isShow;
        this.datas = mDatas;
    }

    @Override
    protected void convert(ViewHolder holder, UniversityAnswerBean.RedioListBean redioListBean, final int position) {
        // Example: position 2, question "Q" and score 4 give "2、Q  (4 分)".
        String title = position + "、" + redioListBean.getQuestion() + "  ";
        if (redioListBean.getSorce() != null) {
            title = title + "(" + redioListBean.getSorce() + " 分)";
        }
        holder.setText(R.id.redio_item_txt, title);
        if (!TextUtils.isEmpty(redioListBean.getAnswera())) {
            holder.setText(R.id.redio_item_a, "A、" + redioListBean.getAnswera());
            holder.getView(R.id.redio_item_a).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.redio_item_a).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(redioListBean.getAnswerb())) {
            holder.setText(R.id.redio_item_b, "B、" + redioListBean.getAnswerb());
            holder.getView(R.id.redio_item_b).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.redio_item_b).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(redioListBean.getAnswerc())) {
            holder.setText(R.id.redio_item_c, "C、" + redioListBean.getAnswerc());
            holder.getView(R.id.redio_item_c).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.redio_item_c).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(redioListBean.getAnswerd())) {
            holder.setText(R.id.redio_item_d, "D、" + redioListBean.getAnswerd());
            holder.getView(R.id.redio_item_d).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.redio_item_d).setVisibility(View.GONE);
        }
        if (isShow.equals("1")) {
            // Overwrites the bean's own select with its true answer, so in this mode the stored
            // choice is replaced on each bind, not only shown.
            redioListBean.setSelect(redioListBean.getTrueanswer());
        }
        RadioGroup group = (RadioGroup) holder.getView(R.id.redio_item_group);
        // Detaching the listener before clearCheck and setRedioSelect keeps the bind from firing
        // writes, including the -1 id that clearCheck reports.
        group.setOnCheckedChangeListener(null);
        group.clearCheck();
        if (redioListBean.getSelect() != null) {
            setRedioSelect(holder, redioListBean.getSelect());
        }
        // Attached after the check is restored, so only taps by the user reach sendMessage.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                sendMessage(checkedId, position, redioListBean);
            }
        });
    }

    /**
     * Stores A–D on the entry at position - 1 according to the checked button id; for example,
     * position 5 updates index 4. Any other id changes nothing.
     */
    private void sendMessage(int viewid, int position, UniversityAnswerBean.RedioListBean redioListBean) {
        switch (viewid) {
            case R.id.redio_item_a:
                datas.get(position - 1).setSelect("A");
                break;
            case R.id.redio_item_b:
                datas.get(position - 1).setSelect("B");
                break;
            case R.id.redio_item_c:
                datas.get(position - 1).setSelect("C");
                break;
            case R.id.redio_item_d:
                datas.get(position - 1).setSelect("D");
                break;
        }
    }

    /**
     * Checks the button for A, B, C or D; any other letter leaves the group unchecked.
     */
    private void setRedioSelect(ViewHolder holder, String select) {
        switch (select) {
            case "A":
                RadioButton buttonA = (RadioButton) holder.getView(R.id.redio_item_a);
                buttonA.setChecked(true);
                break;
            case "B":
                RadioButton buttonB = (RadioButton) holder.getView(R.id.redio_item_b);
                buttonB.setChecked(true);
                break;
            case "C":
                RadioButton buttonC = (RadioButton) holder.getView(R.id.redio_item_c);
                buttonC.setChecked(true);
                break;
            case "D":
                RadioButton buttonD = (RadioButton) holder.getView(R.id.redio_item_d);
                buttonD.setChecked(true);
                break;
        }
    }
}
