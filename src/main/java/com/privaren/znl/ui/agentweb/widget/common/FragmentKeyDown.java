/*
 * Contract for fragments that take forwarded key presses and report whether they consumed them.
 */
package com.privaren.znl.ui.agentweb.widget.common;

import android.view.KeyEvent;

public interface FragmentKeyDown {

    /**
     * @return 如果已经完全消耗了键事件，则为true；如果要允许按键事件继续传递给视图层次结构的其余部分，则为false
     */
    boolean onFragmentKeyDown(int keyCode, KeyEvent event);
}
