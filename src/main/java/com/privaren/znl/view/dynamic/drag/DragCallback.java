/*
 * Notifies a listener when a drag starts and ends, each with a grid position.
 */
package com.privaren.znl.view.dynamic.drag;

/**
 * 拖动开始和结束的回调
 */
public interface DragCallback {
    void startDrag(int index);

    void endDrag(int index);
}
