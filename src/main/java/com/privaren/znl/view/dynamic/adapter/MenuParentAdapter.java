/*
 * Feeds an ExpandableListView with one header row per group and, under it, a single child row that
 * holds a LineGridView of that group's entries. Clicks on a grid cell go back to the
 * MenuIntentInterface callback: outside edit mode initUrl opens the entry, and in edit mode
 * AddMenu is called only for entries not yet selected. setEdit and endEdit flip the shared isEdit
 * flag and refresh, so visible grids get a new ChildAdapter whose badges follow the new mode.
 */
package com.privaren.znl.view.dynamic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.privaren.znl.R;
import com.privaren.znl.ui.MenuIntentInterface;
import com.privaren.znl.view.dynamic.entity.MenuEntity;
import com.privaren.znl.view.dynamic.widget.LineGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部栏目分组列表：每组一个标题，组下是该组栏目的网格。
 * 浏览状态点击栏目打开它；编辑状态点击未选中的栏目把它加入首页。
 */
public class MenuParentAdapter extends BaseExpandableListAdapter {
    private final Context mContext;
    private final List<MenuEntity> mGroups;
    private final MenuIntentInterface mCallback;
    /**
     * Read both by the click listener when a click happens and by ChildAdapter when drawing, so a
     * toggle affects the next click even before the grid is redrawn.
     */
    private boolean isEdit;

    public MenuParentAdapter(Context context, List<MenuEntity> groups, MenuIntentInterface callback) {
        this.mContext = context;
        this.mGroups = groups;
        this.mCallback = callback;
    }

    public void setEdit() {
        isEdit = true;
        notifyDataSetChanged();
    }

    public void endEdit() {
        isEdit = false;
        notifyDataSetChanged();
    }

    /**
     * A group whose childs list is null is treated as empty, so the counting and grid code never
     * receive null.
     */
    private List<MenuEntity> childsOf(int groupPosition) {
        List<MenuEntity> childs = mGroups.get(groupPosition).getChilds();
        return childs == null ? new ArrayList<>() : childs;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    /** 每组只有一个子项：装着该组全部栏目的网格 */
    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty group reports no child, so expanding it shows only its header; otherwise the
        // one child is the whole grid.
        return childsOf(groupPosition).isEmpty() ? 0 : 1;
    }

    @Override
    public MenuEntity getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    /**
     * Whatever childPosition is, the answer is the group's full entry list, because the single
     * child row stands for all of them.
     */
    @Override
    public List<MenuEntity> getChild(int groupPosition, int childPosition) {
        return childsOf(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView may be a recycled header, so only the title text is set on reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.menu_group_title, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.menu_group_title)).setText(getGroup(groupPosition).getTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.menu_group_grid, parent, false);
        }
        final List<MenuEntity> childs = childsOf(groupPosition);
        LineGridView gridView = convertView.findViewById(R.id.menu_group_grid);
        // A fresh ChildAdapter is set on every call, so a recycled grid view always shows the
        // entries of the group it now belongs to.
        gridView.setAdapter(new ChildAdapter(childs));
        gridView.setOnItemClickListener((adapterView, view, position, id) -> {
            // position indexes the same childs list that ChildAdapter draws from, so the click
            // maps to the cell shown.
            MenuEntity child = childs.get(position);
            if (!isEdit) {
                mCallback.initUrl(child);
            } else if (!child.isSelect()) {
                mCallback.AddMenu(child);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The child row itself is not selectable; clicks are handled by the grid's own item
        // listener instead.
        return false;
    }

    /**
     * Draws the group's cells through MyAdapter but replaces the delete mark with an add mark; it
     * reads the outer adapter's isEdit, and its own inherited edit flag is never set.
     */
    private class ChildAdapter extends MyAdapter {

        ChildAdapter(List<MenuEntity> childs) {
            super(mContext, childs);
        }

        // 编辑状态：未选的显示 "＋"，已选的变淡
        @Override
        protected void bindBadge(TextView badge, View cell, MenuEntity entity) {
            badge.setText("＋");
            badge.setBackgroundColor(Color.parseColor("#109441"));
            // The plus shows only in edit mode and only on entries not yet on the home grid.
            badge.setVisibility(isEdit && !entity.isSelect() ? View.VISIBLE : View.GONE);
            // Alpha is set back to 1 in every other case because cells are recycled; a cell dimmed
            // to 0.4 for a selected entry would otherwise stay dim when reused for another.
            cell.setAlpha(isEdit && entity.isSelect() ? 0.4f : 1f);
        }
    }
}
