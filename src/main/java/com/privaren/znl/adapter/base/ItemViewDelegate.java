package com.privaren.znl.adapter.base;

/**
 * One item type: its layout id, which items it claims, and how it binds them.
 */
public interface ItemViewDelegate<T> {
    /**
     * 获取当前条目类型，对应的布局id
     */
    int getItemViewLayoutId();

    /**
     * 判断是否是 当前条目
     *
     * @param item     当前条目 对应的适配器数据类
     * @param position 当前条目 对应的适配器位置
     */
    boolean isForViewType(T item, int position);

    /**
     *  填充item视图数据
     */
    void convert(ViewHolder holder,T t,int position);
}
