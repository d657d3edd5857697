// Stand-in for youth Banner 1.4.x (com.youth.banner): loads one image path into a page view.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {
    void displayImage(Context context, Object path, T imageView);

    /** May return null: the banner then uses a plain ImageView. */
    T createImageView(Context context);
}
