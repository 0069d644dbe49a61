/*
 * Glide target that puts a category thumbnail into a CategoryViewHolder's thumbnailView. When the
 * adapter's thumbnailType is "circle" the image is cropped to a circle; any other value shows it
 * unchanged. On a failed load the app logo takes its place and is drawn the same way, so the
 * thumbnail keeps the same shape whether or not the download arrived.
 */
package obvirio.android.app.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.mikelau.croperino.R;

class CategoryImageTarget extends com.bumptech.glide.request.target.CustomTarget<Bitmap> {
    final HomeLayoutAdapter adapter;
    final HomeLayoutAdapter.CategoryViewHolder holder;

    CategoryImageTarget(HomeLayoutAdapter adapter, HomeLayoutAdapter.CategoryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Leaves the thumbnail view untouched when Glide clears this target.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        // The logo is decoded to a Bitmap first because RoundedBitmapDrawable is built from a
        // bitmap; the non-circle branch can set the resource id directly.
        if (adapter.thumbnailType.equals("circle")) {
            Bitmap bm = BitmapFactory.decodeResource(adapter.context.getResources(),
                    R.drawable.ic_logo);
            RoundedBitmapDrawable circularBitmapDrawable =
                    RoundedBitmapDrawableFactory.create(adapter.context.getResources(), bm);
            circularBitmapDrawable.setCircular(true);
            holder.thumbnailView.setImageDrawable(circularBitmapDrawable);
        }
        else {
            holder.thumbnailView.setImageResource(R.drawable.ic_logo);
        }
    }

    @Override
    public void onResourceReady(Bitmap b, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        // thumbnailType must be non-null here; any value other than "circle" shows the bitmap
        // uncropped.
        if (adapter.thumbnailType.equals("circle")) {
            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(adapter.context.getResources(), b);
            circularBitmapDrawable.setCircular(true);
            holder.thumbnailView.setImageDrawable(circularBitmapDrawable);
        }
        else {
            holder.thumbnailView.setImageBitmap(b);
        }
    }
}
