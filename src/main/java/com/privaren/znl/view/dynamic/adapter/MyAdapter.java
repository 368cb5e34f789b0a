/*
 * BaseAdapter for grids of MenuEntity cells, each inflated from one layout with a title, an icon
 * and a corner badge. getView fills the title and then calls the protected bindIcon and bindBadge
 * hooks, which subclasses override to change the icon source or the meaning of the badge. It works
 * on the caller's list in place: moveItem reorders that same list, so the owner sees the new order
 * without copying. setEdit and endEdit toggle the delete badge and redraw.
 */
package com.privaren.znl.view.dynamic.adapter;

import android.content.Context;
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
 * 已选栏目网格（可拖动排序）。编辑状态下每格显示删除角标，点击由界面删除。
 * 每格一个图标和标题；首页网格和全部栏目的分组网格也用它画格子。
 */
public class MyAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<MenuEntity> mList;
    /**
     * Only used by this class's bindBadge; subclasses that override bindBadge may ignore it.
     */
    private boolean isEdit;

    public MyAdapter(Context context, List<MenuEntity> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setEdit() {
        isEdit = true;
        notifyDataSetChanged();
    }

    public void endEdit() {
        isEdit = false;
        notifyDataSetChanged();
    }

    public boolean getEditStatue() {
        return isEdit;
    }

    /**
     * 拖动排序：把 from 位置的栏目移到 to 位置
     */
    public void moveItem(int from, int to) {
        // Moving onto the same position skips the list change and the redraw.
        if (from == to) {
            return;
        }
        // Remove then insert shifts the items in between: list A,B,C,D with from 0 and to 2
        // becomes B,C,D and then B,C,A,D, so the item lands at index to. Both indexes must lie
        // within the list.
        mList.add(to, mList.remove(from));
        notifyDataSetChanged();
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
        // Ids are positions, so an entry's id changes when it is moved.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new cell is inflated; a recycled one is refilled below, so every binding must set
        // all the state it touches.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.menu_grid_cell, parent, false);
        }
        MenuEntity entity = getItem(position);
        ((TextView) convertView.findViewById(R.id.menu_cell_title)).setText(entity.getTitle());
        bindIcon((ImageView) convertView.findViewById(R.id.menu_cell_icon), entity);
        // The whole cell is passed as well, so a subclass can restyle the cell and not only the
        // badge.
        bindBadge((TextView) convertView.findViewById(R.id.menu_cell_badge), convertView, entity);
        return convertView;
    }

    /** The cell's icon, from the entity's image address. */
    protected void bindIcon(ImageView icon, MenuEntity entity) {
        ImageHelper.obtain().load(new ImgC<ImageView>(mContext, entity.getIco(), icon));
    }

    /** The delete mark, shown while editing. */
    protected void bindBadge(TextView badge, View cell, MenuEntity entity) {
        badge.setText("－");
        badge.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }
}
