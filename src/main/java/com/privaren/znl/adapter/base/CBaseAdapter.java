/*
 * Adapts a single-layout list onto the multi-type adapter. The constructor registers one delegate
 * whose type test accepts every item, which uses the given layout id and forwards binding to the
 * subclass's convert. It also loads the cached login info under key "LoginInfo" and substitutes an
 * empty LoginInfobean when none is cached, so the field is non-null after construction.
 */
package com.privaren.znl.adapter.base;

import android.content.Context;

import com.privaren.znl.bean.LoginInfobean;
import com.youth.xframe.cache.XCache;

import java.util.List;

public abstract class CBaseAdapter<T> extends MultiItemTypeAdapter<T> {

    protected LoginInfobean loginInfobean;

    public CBaseAdapter(Context context,final int layoutId, List<T> datas) {
        super(context, datas);
        loginInfobean= (LoginInfobean) XCache.get(context).getAsObject("LoginInfo");
        if (loginInfobean==null){
            loginInfobean=new LoginInfobean();
        }
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CBaseAdapter.this.convert(holder,t,position);
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }
        });
    }


    @Override
    protected abstract void convert(final ViewHolder holder, final T t, final int position);



}
