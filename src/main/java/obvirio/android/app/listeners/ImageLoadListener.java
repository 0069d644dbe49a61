package obvirio.android.app.listeners;

import android.view.View;

import c.e.a.l;

import com.mikelau.croperino.R;

class ImageLoadListener implements l {
    final GalleryImageCallback owner;

    ImageLoadListener(GalleryImageCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        owner.progressBar.setVisibility(View.GONE);
        owner.imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
