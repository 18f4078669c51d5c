// Stand-in for the Criteo publisher SDK (not served): the app's way of loading a native ad's images.
package com.criteo.publisher.advancednative;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.net.URL;

public interface ImageLoader {
    void loadImageInto(URL imageUrl, ImageView imageView, Drawable placeholder);

    void preload(URL imageUrl);
}
