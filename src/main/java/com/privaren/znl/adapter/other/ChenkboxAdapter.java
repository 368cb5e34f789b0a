/*
 * Binds multiple-choice questions, each with up to four options A to D, to rows of checkboxes, in
 * either an answering mode or a review mode chosen at construction. In answering mode a tick on
 * any box calls sendMessage. It toggles that option's letter in the question's comma-separated
 * selection string through SplitValues and stores the sorted result back into the list. Rebinding
 * a row restores its ticks from that string via setChenkBoxSelect. In review mode the student's
 * stored answer is ticked, the correct answer and analysis are shown, and the boxes stop taking
 * clicks.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privaren.znl.R;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.UniversityAnswerBean;

import java.util.Arrays;
import java.util.List;

public class ChenkboxAdapter extends CRecycleAdapter<UniversityAnswerBean.ChenkboxListBean> {

    /**
     * Fixed for the adapter's life; true selects the read-only review branch in convert.
     */
    private boolean isAnswerShow=false;
    /**
     * Kept so sendMessage can write selections into the items; it is the list handed to the
     * superclass constructor.
     */
    private List<UniversityAnswerBean.ChenkboxListBean> datas;

    public ChenkboxAdapter(Context context,boolean isAnswerShow, List<UniversityAnswerBean.ChenkboxListBean> datas) {
        super(context, R.layout.chenk_box_item, datas);
        this.isAnswerShow=isAnswerShow;
        this.datas=datas;
    }

    @Override
    protected void convert(final ViewHolder holder, final UniversityAnswerBean.ChenkboxListBean chenkboxListBean, final int position) {
        // The shown question number is the position itself, with the score in brackets after the
        // text.
        holder.setText(R.id.chenk_box_item_txt,position+"、"+chenkboxListBean.getQuestion()+"  ("+chenkboxListBean.getSorce()+"分)");

        // An option's checkbox is shown when its text is non-empty and hidden otherwise.
        if (!TextUtils.isEmpty(chenkboxListBean.getAnswera())){
            holder.setText(R.id.chenk_box_item_check1,"A、"+chenkboxListBean.getAnswera());
            holder.getView(R.id.chenk_box_item_check1).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.chenk_box_item_check1).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(chenkboxListBean.getAnswerb())){
            holder.setText(R.id.chenk_box_item_check2,"B、"+chenkboxListBean.getAnswerb());
            holder.getView(R.id.chenk_box_item_check2).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.chenk_box_item_check2).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(chenkboxListBean.getAnswerc())){
            holder.setText(R.id.chenk_box_item_check3,"C、"+chenkboxListBean.getAnswerc());
            holder.getView(R.id.chenk_box_item_check3).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.chenk_box_item_check3).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(chenkboxListBean.getAnswerd())){
            holder.setText(R.id.chenk_box_item_check4,"D、"+chenkboxListBean.getAnswerd());
            holder.getView(R.id.chenk_box_item_check4).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.chenk_box_item_check4).setVisibility(View.GONE);
        }

        // Detach the previous binding's listeners, then clear its ticks before this item's are set.
        for (int id : new int[]{R.id.chenk_box_item_check1, R.id.chenk_box_item_check2, R.id.chenk_box_item_check3, R.id.chenk_box_item_check4}) {
            CheckBox box = (CheckBox) holder.getView(id);
            // Without this detach, setChecked(false) would fire the listener left by the row's
            // previous binding and rewrite that earlier item's selection.
            box.setOnCheckedChangeListener(null);
            box.setChecked(false);
        }

        if (isAnswerShow){
            holder.getView(R.id.chenk_box_item_answer).setVisibility(View.VISIBLE);
            holder.setText(R.id.chenk_box_item_answer,"正确答案："+chenkboxListBean.getTrueanswer1()+"\n解析："+chenkboxListBean.getAnalysis());

            // The student answer is a comma-separated letter list such as "A,C", which ticks boxes
            // one and three; a null answer leaves every box clear.
            if (chenkboxListBean.getStuanswer()!=null){
                String[] split = chenkboxListBean.getStuanswer().split(",");
                for (String s : split) setChenkBoxSelect(holder, s);
            }
            holder.getView(R.id.chenk_box_item_check1).setClickable(false);
            holder.getView(R.id.chenk_box_item_check2).setClickable(false);
            holder.getView(R.id.chenk_box_item_check3).setClickable(false);
            holder.getView(R.id.chenk_box_item_check4).setClickable(false);
        }else {
             holder.getView(R.id.chenk_box_item_answer).setVisibility(View.GONE);
            // Ticks are restored before any listener is attached, so restoring them does not reach
            // sendMessage and alter the stored selection.
            if (chenkboxListBean.getSelect()!=null){
                String[] split = chenkboxListBean.getSelect().split(",");
                for (String s : split) {
                    setChenkBoxSelect(holder, s);
                }
            }
            ((CheckBox)holder.getView(R.id.chenk_box_item_check1)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                      sendMessage(buttonView.getId(), position,chenkboxListBean);
                }
            });
            ((CheckBox)holder.getView(R.id.chenk_box_item_check2)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                      sendMessage(buttonView.getId(), position,chenkboxListBean);
                }
            }); ((CheckBox)holder.getView(R.id.chenk_box_item_check3)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                      sendMessage(buttonView.getId(), position,chenkboxListBean);
                }
            });
            ((CheckBox)holder.getView(R.id.chenk_box_item_check4)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    sendMessage(buttonView.getId(), position,chenkboxListBean);
                }
            });
        }
    }

    /**
     * Maps one letter token to its box; a token other than exactly "A" to "D", for example one
     * with surrounding spaces, ticks nothing.
     */
    private void setChenkBoxSelect(ViewHolder holder, String select) {
        switch (select){
            case "A":
                ((CheckBox)holder.getView(R.id.chenk_box_item_check1)).setChecked(true);
                break;
            case "B":
                ((CheckBox)holder.getView(R.id.chenk_box_item_check2)).setChecked(true);
                break;
            case "C":
                ((CheckBox)holder.getView(R.id.chenk_box_item_check3)).setChecked(true);
                break;
            case "D":
                ((CheckBox)holder.getView(R.id.chenk_box_item_check4)).setChecked(true);
                break;
        }
    }


    /**
     * Turns the box id into its letter, computes the toggled selection from the bound item's
     * current string, and stores it on the list element at position - 1. An id outside the four
     * boxes changes nothing. For example, a tick on box two with selection "A,C" stores "A,B,C".
     */
    public void sendMessage(int buttonView, int position,UniversityAnswerBean.ChenkboxListBean chenkboxListBean) {
        StringBuilder stringBuilder=new StringBuilder();
        switch (buttonView) {
            case R.id.chenk_box_item_check1:
                SplitValues(stringBuilder,"A",chenkboxListBean.getSelect());
                datas.get(position - 1).setSelect(stringBuilder.toString());
                break;
            case R.id.chenk_box_item_check2:
                SplitValues(stringBuilder,"B",chenkboxListBean.getSelect());
                datas.get(position - 1).setSelect(stringBuilder.toString());
                break;
            case R.id.chenk_box_item_check3:
                SplitValues(stringBuilder,"C",chenkboxListBean.getSelect());
                datas.get(position - 1).setSelect(stringBuilder.toString());
                break;
            case R.id.chenk_box_item_check4:
                SplitValues(stringBuilder,"D",chenkboxListBean.getSelect());
                datas.get(position - 1).setSelect(stringBuilder.toString());
                break;
        }

    }

    /**
     * Toggles one letter in a comma-separated list and appends the sorted result to stringBuilder,
     * which callers pass in empty. A null list yields just the letter. If the letter is present,
     * every token equal to it is dropped: "A,C" with "A" gives "C", and removing the only letter
     * gives an empty string, not null. Otherwise the letter is appended before sorting: "C,A" with
     * "B" becomes [A,B,C] and yields "A,B,C".
     */
    private void SplitValues(StringBuilder stringBuilder, String select,String values) {
        if (values==null){
            stringBuilder.append(select);
        }else {
            if (values.contains(select)) {
                String[] split = values.split(",");
                Arrays.sort(split);
                for (int i = 0; i < split.length; i++) {
                    if (!split[i].equals(select)) {
                        // The separator is written only once the builder holds something, so no
                        // leading comma appears.
                        if (stringBuilder.length() == 0) {
                            stringBuilder.append(split[i]);
                        } else {
                            stringBuilder.append(",").append(split[i]);
                        }
                    }
                }
            } else {
                String[] split = (values + "," + select).split(",");
                Arrays.sort(split);
                for (int i = 0; i < split.length; i++) {
                    if (stringBuilder.length() == 0) {
                        stringBuilder.append(split[i]);
                    } else {
                        stringBuilder.append(",").append(split[i]);
                    }
                }
            }
        }


    }

}
