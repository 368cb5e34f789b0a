/*
 * Renders true/false exam questions in one of two modes fixed at construction. In review mode each
 * row shows the correct answer and its analysis, restores the student's stored answer and makes
 * both radio buttons unclickable. In answer mode the answer text is hidden and the row's earlier
 * choice is restored from the bean's select field. A checked-change listener then writes each new
 * choice back as "true" or "false" into the shared list, so selections survive view recycling.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privaren.znl.R;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.UniversityAnswerBean;

import java.util.List;

/**
 * 判断题Adapter
 */
public class JudgeAdapter extends CRecycleAdapter<UniversityAnswerBean.JudgeListBean> {
    private boolean isAnswerShow = false;
    private List<UniversityAnswerBean.JudgeListBean> datas;

    public JudgeAdapter(Context context, boolean isAnswerShow, List<UniversityAnswerBean.JudgeListBean> datas) {
        super(context, R.layout.judgeitem, datas);
        this.isAnswerShow = isAnswerShow;
        this.datas = datas;
    }

    @Override
    protected void convert(ViewHolder holder, final UniversityAnswerBean.JudgeListBean judgeListBean, final int position) {
        // The number shown is the adapter position itself; for example, position 1 shows as 1、
        // followed by the question and its score.
        holder.setText(R.id.judge_item_txt, position + "、" + judgeListBean.getQuestion() + " (" + judgeListBean.getSorce() + "分)");
        holder.setText(R.id.judge_item_true, "正确");
        holder.setText(R.id.judge_item_false, "错误");
        if (isAnswerShow) {
            holder.getView(R.id.judge_item_answer).setVisibility(View.VISIBLE);
            holder.setText(R.id.judge_item_answer, ("正确答案：" + (judgeListBean.getTrueanswer2().equals("true") ? "正确" : "错误")) + "\n解析：" + judgeListBean.getAnalysis());
            ((RadioGroup) holder.getView(R.id.judge_item_group)).clearCheck();
            if (judgeListBean.getStuanswer() != null) {
                setRedioSelect(holder, judgeListBean.getStuanswer());
            }
            holder.getView(R.id.judge_item_true).setClickable(false);
            holder.getView(R.id.judge_item_false).setClickable(false);
        } else {
            holder.getView(R.id.judge_item_answer).setVisibility(View.GONE);
            ((RadioGroup) holder.getView(R.id.judge_item_group)).setOnCheckedChangeListener(null);
            if (judgeListBean.getSelect() != null) {
                setRedioSelect(holder, judgeListBean.getSelect());
            } else {
                ((RadioGroup) holder.getView(R.id.judge_item_group)).clearCheck();
            }
            ((RadioGroup) holder.getView(R.id.judge_item_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    sendMessage(checkedId, position, judgeListBean);
                }
            });
        }
    }

    private void sendMessage(int checkId, int position, UniversityAnswerBean.JudgeListBean choiceListBean) {
        switch (checkId) {
            case R.id.judge_item_true:
                // The list is indexed with position minus one; for example, a change reported for
                // position 2 updates datas.get(1).
                datas.get(position - 1).setSelect("true");
                break;
            case R.id.judge_item_false:
                datas.get(position - 1).setSelect("false");
                break;

        }
    }

    private void setRedioSelect(ViewHolder holder, String Select) {
        // Any value other than "true" or "false" leaves both buttons as they are.
        switch (Select) {
            case "true":
                ((RadioButton) holder.getView(R.id.judge_item_true)).setChecked(true);
                break;
            case "false":
                ((RadioButton) holder.getView(R.id.judge_item_false)).setChecked(true);
                break;
        }
    }
}
