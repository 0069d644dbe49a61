/*
 * Glide target like BitmapImageTarget, but for RoundRectCornerImageView. A loaded bitmap is set on
 * the view as is. A failed load shows the product no-image icon, whatever errorDrawable Glide
 * passes in, and clearing the request leaves the view untouched.
 */
package obvirio.android.app.util

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.mikelau.croperino.R

import obvirio.android.app.view.RoundRectCornerImageView

class RoundRectImageTarget internal constructor(private val imageView: RoundRectCornerImageView): CustomTarget<Bitmap>() {

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        imageView.setImageResource(R.drawable.icon_product_no_image)
    }
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        imageView.setImageBitmap(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
