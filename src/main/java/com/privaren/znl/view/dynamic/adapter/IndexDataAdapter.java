package com.privaren.znl.view.dynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.view.dynamic.entity.MenuEntity;

import java.util.List;

/**
 * 首页栏目网格：每格一个图标和标题，最后的 "全部" 格用本地图标
 */
public class IndexDataAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<MenuEntity> mList;

    public IndexDataAdapter(Context context, List<MenuEntity> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public MenuEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.menu_grid_cell, parent, false);
        }
        MenuEntity entity = mList.get(position);
        ImageView icon = convertView.findViewById(R.id.menu_cell_icon);
        TextView title = convertView.findViewById(R.id.menu_cell_title);
        convertView.findViewById(R.id.menu_cell_badge).setVisibility(View.GONE);
        title.setText(entity.getTitle());
        if ("all".equals(entity.getId()) && TextUtils.isEmpty(entity.getIco())) {
            icon.setImageResource(android.R.drawable.ic_menu_more);
        } else {
            ImageHelper.obtain().load(new ImgC<ImageView>(mContext, entity.getIco(), icon));
        }
        return convertView;
    }
}
