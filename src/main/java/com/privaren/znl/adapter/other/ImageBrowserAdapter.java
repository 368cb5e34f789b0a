/*
 * Gives a ViewPager one full-size ImageView per picture address. instantiateItem builds the view,
 * adds it to the container and starts the load through ImageHelper. The view itself is the page
 * key: destroyItem removes it, and isViewFromObject compares by identity.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.imageloder.config.ImgC;

import java.util.List;

/**
 * Pages of the full-screen image browsers: one picture address per page, shown whole.
 */
public class ImageBrowserAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<String> mImageUrls;

    public ImageBrowserAdapter(Context context, List<String> imageUrls) {
        mContext = context;
        mImageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return mImageUrls == null ? 0 : mImageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // FIT_CENTER scales the whole picture to fit the page without cropping any of it.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Each page gets a new view, so it starts with no earlier picture while this address
        // loads.
        ImageHelper.obtain().load(new ImgC<>(mContext, mImageUrls.get(position), imageView));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
