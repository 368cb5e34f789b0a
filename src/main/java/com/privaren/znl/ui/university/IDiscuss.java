/*
 * Callbacks for a discussion item's like action and success result, by position.
 */
package com.privaren.znl.ui.university;

public interface IDiscuss {
    void like(int position, Object object);
    void onSucces(int position, Object object);
}
