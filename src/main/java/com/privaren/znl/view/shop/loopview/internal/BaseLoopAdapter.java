package com.privaren.znl.view.shop.loopview.internal;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager adapter of a looping banner. It reports many times more pages than there are pictures,
 * and page p shows picture p % size, so the pager can be paged on in either direction.
 */
public abstract class BaseLoopAdapter extends PagerAdapter {

    /**
     * Each picture is repeated this many times.
     */
    private static final int LOOP_COUNT = 1000;

    protected LoopData<?> mLoopData;
    private OnItemClickListener mOnItemClickListener;

    public BaseLoopAdapter(LoopData<?> loopData) {
        mLoopData = loopData;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Number of pictures.
     */
    public int getRealCount() {
        return mLoopData == null || mLoopData.items == null ? 0 : mLoopData.items.size();
    }

    @Override
    public int getCount() {
        int real = getRealCount();
        return real > 1 ? real * LOOP_COUNT : real;
    }

    /**
     * The page in the middle of the range that shows the first picture.
     */
    public int getStartPosition() {
        int real = getRealCount();
        return real > 1 ? real * (LOOP_COUNT / 2) : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final int realPosition = position % getRealCount();
        final View view = instantiateItemView(container, mLoopData.items.get(realPosition), realPosition);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(BaseLoopAdapter.this, view, position, realPosition);
                }
            }
        });
        container.addView(view);
        return view;
    }

    /**
     * Builds the page of one picture.
     */
    protected abstract View instantiateItemView(ViewGroup container, LoopData.ItemData item, int realPosition);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnItemClickListener {
        void onItemClick(PagerAdapter parent, View view, int position, int realPosition);
    }
}
