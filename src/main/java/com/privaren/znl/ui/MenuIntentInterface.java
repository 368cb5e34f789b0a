/*
 * Declares three MenuEntity callbacks; DelMeun also receives the entry's list position.
 */
package com.privaren.znl.ui;

import com.privaren.znl.view.dynamic.entity.MenuEntity;

public interface MenuIntentInterface {
    void AddMenu(MenuEntity entity);
    void DelMeun(MenuEntity entity, int position);
    void initUrl(MenuEntity menu);
}
