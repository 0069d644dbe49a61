/*
 * Click handler for a gallery grid cell. It opens MainActivityContainer on the images-list
 * container and passes the tapped position, unless the cell's image is tagged as failed.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import obvirio.android.app.activities.MainActivityContainer;

class ImageClickListener implements View.OnClickListener {

    final ImageGalleryFragment.GridAdapter adapter;
    final ImageGalleryFragment.GridAdapter.ImageViewHolder holder;
    final int position;

    ImageClickListener(ImageGalleryFragment.GridAdapter imageGalleryFragmentGridAdapter, ImageGalleryFragment.GridAdapter.ImageViewHolder holder, int position) {
        adapter = imageGalleryFragmentGridAdapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            // Cells whose image view is tagged "failed_image" do not react to taps.
            if (!holder.imageView.getTag().equals("failed_image")) {
                // The feature description is sent as a JSON string under "feature_details",
                // holding the container id and the localized explore title.
                JSONObject initData = new JSONObject();
                initData.put("container_id", "CONTAINER_IMAGES_LIST");
                initData.put("feature_name", adapter.fragment.getString(R.string.explore));
                Intent intent = new Intent(adapter.fragment.activity, MainActivityContainer.class);
                intent.putExtra("feature_details", initData.toString());
                // This is the position captured when the cell was bound.
                intent.putExtra("position", position);
                adapter.fragment.startActivity(intent);
            }
        } catch (Exception e) {

        }
    }
}
