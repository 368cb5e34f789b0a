/*
 * Callback from a list adapter asking to open reply input for an entry.
 */
package com.privaren.znl.ui.peach;

public interface peachInterface {
    public void onReturn(String ids,boolean isName,String name,String loginId);
}
