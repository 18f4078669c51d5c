/*
 * Loads images for Criteo native ads with Glide, in two passes. First, the image is preloaded at
 * its original size. When that preload yields a BitmapDrawable, its pixel width and height start a
 * second Glide request that puts the same URL into the ImageView with the placeholder and that
 * exact size. Preloading on request does nothing.
 */
package com.meltarix.portal.mail.maillist.ads

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.PreloadTarget
import com.bumptech.glide.request.target.Target
import com.criteo.publisher.advancednative.ImageLoader
import java.net.URL

class CriteoImageLoader : ImageLoader {
    override fun loadImageInto(imageUrl: URL, imageView: ImageView, placeholder: Drawable?) {
        val requestManager = Glide.with(imageView)

        // The listener is built before the request so the preload callback can start the second,
        // view-bound load.
        val sizeAvailableListener: (Int, Int) -> Unit = createSizeAvailableListener(imageView, imageUrl, placeholder)

        requestManager
            .load(GlideUrl(imageUrl))
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    // Only a BitmapDrawable exposes a bitmap size, so other drawable types never
                    // reach the view through this method.
                    if (resource is BitmapDrawable) {
                        sizeAvailableListener(resource.bitmap.width, resource.bitmap.height)
                    }
                    // Returning false lets Glide go on to deliver the resource to the
                    // PreloadTarget as usual.
                    return false
                }

                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    // Returning true marks the failure as handled, so Glide does not notify the
                    // target, and the view is left untouched.
                    return true
                }
            }).into(PreloadTarget.obtain(requestManager, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
    }

    // Loads the image into the view once the original image size is known
    private fun createSizeAvailableListener(
        imageView: ImageView,
        imageUrl: URL,
        placeholder: Drawable?
    ): (Int, Int) -> Unit = { width, height ->
        Glide.with(imageView)
            .load(GlideUrl(imageUrl))
            .placeholder(placeholder)
            .override(width, height)
            .into(imageView)
    }

    override fun preload(imageUrl: URL) {
        // intentionally left empty
    }
}
