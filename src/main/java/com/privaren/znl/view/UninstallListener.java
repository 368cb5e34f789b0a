package com.privaren.znl.view;

/**
 * @描述: 卸载监听
 */
public interface UninstallListener {
    /**
     * @param view     手势移动的view
     * @param position 手势移动过后，view当前的位置
     */
    void onUninstallListener(int view, int position);

    /**
     * 元素完成移动
     *
     * @param start 元素移动的起点
     * @param end   元素移动的终点
     */
    void onMoveListener(int start, int end);
}
