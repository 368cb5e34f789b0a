/*
 * Binds a list of plain strings, one per row, into a single label view.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;

import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;

import java.util.List;

public class SkillItemAdapter extends CBaseAdapter<String> {

    public SkillItemAdapter(Context context, List<String> list) {
        super(context, R.layout.skill_item, list);
    }

    @Override
    protected void convert(ViewHolder viewHolder, String s, int position) {
        viewHolder.setText(R.id.label_expand_child,s);
    }
}
