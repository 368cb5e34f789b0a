/*
 * Binds single-choice quiz questions into list rows, each showing a numbered title with an
 * optional score and up to four options A–D. In answer-show mode it shows the correct answer and
 * analysis, checks the student's stored answer and stops the options from responding to taps.
 * Otherwise it checks the bean's current select value and writes each new choice back into the
 * shared list as a letter. setRedioSelect turns a stored letter into a checked button, and
 * sendMessage turns a checked button id back into a letter.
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

public class RedioAdapter extends CRecycleAdapter<UniversityAnswerBean.RedioListBean> {
    /**
     * Fixed at construction; chooses between the read-only review layout and the interactive
     * answering layout for every row.
     */
    private boolean isAnswerShow = false;
    /**
     * Same list passed to the superclass; choices are written into its entries so they outlive
     * recycled row views.
     */
    private List<UniversityAnswerBean.RedioListBean> datas;

    public RedioAdapter(Context mContext, boolean isAnswerShow, List<UniversityAnswerBean.RedioListBean> mDatas) {
        super(mContext, R.layout.redio_item, mDatas);
        this.isAnswerShow = isAnswerShow;
        this.datas = mDatas;
    }

    @Override
    protected void convert(ViewHolder holder, UniversityAnswerBean.RedioListBean redioListBean, final int position) {
        // Example: position 3, question "Q" and score 5 give "3、Q  (5 分)"; without a score the
        // title ends in two spaces.
        String title = position + "、" + redioListBean.getQuestion() + "  ";
        if (redioListBean.getSorce() != null) {
            title = title + "(" + redioListBean.getSorce() + " 分)";
        }
        holder.setText(R.id.redio_item_txt, title);
        // Each option row is made visible only when its text is non-empty; otherwise the row is
        // hidden.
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
        // Review branch: the answer line is shown and filled, and the student's stored letter, if
        // any, is checked.
        if (isAnswerShow) {
            holder.getView(R.id.redio_item_answer).setVisibility(View.VISIBLE);
            String answer = "正确答案：" + redioListBean.getTrueanswer();
            if (redioListBean.getAnalysis() != null) {
                answer = answer + "\n解析：" + redioListBean.getAnalysis();
            }
            holder.setText(R.id.redio_item_answer, answer);
            ((RadioGroup) holder.getView(R.id.redio_item_group)).clearCheck();
            if (redioListBean.getStuanswer() != null) {
                setRedioSelect(holder, redioListBean.getStuanswer());
            }
            // Making each option unclickable keeps the review display read-only.
            holder.getView(R.id.redio_item_a).setClickable(false);
            holder.getView(R.id.redio_item_b).setClickable(false);
            holder.getView(R.id.redio_item_c).setClickable(false);
            holder.getView(R.id.redio_item_d).setClickable(false);
        } else {
            holder.getView(R.id.redio_item_answer).setVisibility(View.GONE);
            RadioGroup group = (RadioGroup) holder.getView(R.id.redio_item_group);
            // The listener is removed before clearing and restoring the check; otherwise
            // clearCheck and setRedioSelect would trigger it and overwrite the stored choice while
            // binding.
            group.setOnCheckedChangeListener(null);
            group.clearCheck();
            setRedioSelect(holder, redioListBean.getSelect());
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Writes only when the bound bean's id matches the entry at position - 1, the
                    // entry sendMessage updates; for position 3 that is index 2.
                    if (redioListBean.getId().equals(datas.get(position - 1).getId())) {
                        sendMessage(checkedId, position);
                    }
                }
            });
        }
    }

    /**
     * Maps the checked button id to a letter and stores it on the entry at position - 1. Ids
     * outside the four options, such as the -1 RadioGroup reports after clearCheck, leave the
     * entry unchanged.
     */
    private void sendMessage(int viewid, int position) {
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
     * Checks the button matching a letter; a value other than A, B, C or D leaves the group as it
     * is.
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
