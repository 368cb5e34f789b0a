/*
 * Reuses MyAdapter's cells for the home grid and changes only how one special entry's icon is
 * chosen.
 */
package com.privaren.znl.view.dynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.privaren.znl.view.dynamic.entity.MenuEntity;

import java.util.List;

/**
 * 首页栏目网格：每格一个图标和标题，最后的 "全部" 格用本地图标
 */
public class IndexDataAdapter extends MyAdapter {

    public IndexDataAdapter(Context context, List<MenuEntity> list) {
        super(context, list);
    }

    @Override
    protected void bindIcon(ImageView icon, MenuEntity entity) {
        // Only an entry whose id is "all" and that has no icon address gets the platform's "more"
        // icon; an "all" entry with its own ico still loads it through MyAdapter.
        if ("all".equals(entity.getId()) && TextUtils.isEmpty(entity.getIco())) {
            icon.setImageResource(android.R.drawable.ic_menu_more);
        } else {
            super.bindIcon(icon, entity);
        }
    }
}
