/*
 * Base for RecyclerView-style adapters with a single item layout: the constructor registers one
 * delegate that accepts every item, uses the given layout id and forwards binding to the
 * subclass's convert. It also reads the cached login info once per instance, so subclasses can use
 * it while binding.
 */
package com.privaren.znl.adapter.recycle;

import android.content.Context;
import android.view.LayoutInflater;

import com.privaren.znl.bean.LoginInfobean;
import com.youth.xframe.cache.XCache;

import java.util.List;

/**
 * 利用現成的 adapter  減少重複代碼量
 */

public abstract class CRecycleAdapter<T> extends MultiItemTypeAdapter<T>
{
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;

    protected  LoginInfobean loginInfobean ;

    public CRecycleAdapter(final Context context, final int layoutId, List<T> datas)
    {
        super(context, datas);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mDatas = datas;

        // Read from XCache under the "LoginInfo" key. When nothing is cached, an empty bean is
        // used instead, so loginInfobean is never null for subclasses.
        loginInfobean = (LoginInfobean) XCache.get(context).getAsObject("LoginInfo");
        if (loginInfobean == null){
            loginInfobean = new LoginInfobean();
        }

        addItemViewDelegate(new ItemViewDelegate<T>()
        {
            @Override
            public int getItemViewLayoutId()
            {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position)
            {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position)
            {
                CRecycleAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T s, int position);
}
