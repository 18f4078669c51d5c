// Stand-in for the Criteo publisher SDK, which the registry does not serve. The app registers its publisher id and
// native image loader at start; showing a native ad's image asks that loader to load it.
package com.meltarix.portal.standin;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.criteo.publisher.advancednative.ImageLoader;

import java.net.URL;

public final class CriteoStandIn {
    private static volatile String publisherId;
    private static volatile ImageLoader imageLoader;

    private CriteoStandIn() {
    }

    public static void register(String publisherId, ImageLoader imageLoader) {
        CriteoStandIn.publisherId = publisherId;
        CriteoStandIn.imageLoader = imageLoader;
    }

    public static String getPublisherId() {
        return publisherId;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    /** Shows a native ad's image: the registered loader loads it into the view. */
    public static void showNativeAdImage(URL imageUrl, ImageView imageView, Drawable placeholder) {
        imageLoader.loadImageInto(imageUrl, imageView, placeholder);
    }
}
