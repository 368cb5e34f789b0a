/* Stand-in for Banner 1.4's ImageLoaderInterface (com.youth.banner.loader), which no registry serves: only the members this app calls. */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Makes the view of one banner page and loads an image (a path, URL or resource) into it.
 */
public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
