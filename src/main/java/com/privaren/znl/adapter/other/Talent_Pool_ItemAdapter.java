package com.privaren.znl.adapter.other;

import android.content.Context;

import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;

import java.util.List;

/**
 * Binds each string in the list to one tag item, with no further formatting.
 */
public class Talent_Pool_ItemAdapter extends CBaseAdapter<String> {


    public Talent_Pool_ItemAdapter(Context context, List datas) {
        super(context, R.layout.talent_pool_tag_item, datas);


    }

    @Override
    protected void convert(ViewHolder viewHolder, String item, int position) {

        viewHolder.setText(R.id.textaa, item);
    }


}
