/*
 * Observes the response of a gallery image upload for its fragment. A response holding
 * asset.public_url hands that URL to the fragment to save as the customer image. A response
 * without that key does nothing. An error shows an upload-failed message and records an analytics
 * event with the customer id and a status text. Both paths act only while the fragment is
 * attached.
 */
package obvirio.android.app.listeners;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.SDKUtility;

import java.util.LinkedHashMap;

import org.json.JSONObject;

class ImageUploadObserver extends io.reactivex.observers.DisposableObserver<JSONObject> {
    final ImageGalleryFragment owner;

    ImageUploadObserver(ImageGalleryFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onError(Throwable e) {
        if (this.owner.isAdded()) {
            ImageGalleryFragment fragment = this.owner;
            fragment.showMessage(fragment.getString(R.string.upload_failed));
            // A LinkedHashMap keeps the two event properties in insertion order.
            LinkedHashMap<String, Object> hashMap = new LinkedHashMap<>();
            hashMap.put("Customer Id", SDKUtility.getCustomer().id);
            hashMap.put("Status", "Image upload fail on shopify");
            this.owner.analytics.trackEvent("Image Upload", hashMap);
        }
    }

    @Override
    public void onNext(JSONObject response) {
        if (this.owner.isAdded()) {
            try {
                // Both keys are checked with has(), so an incomplete response is skipped without
                // an exception.
                if (response.has("asset")) {
                    JSONObject asset = response.getJSONObject("asset");
                    if (asset.has("public_url")) {
                        this.owner.uploadCustomerImage(asset.getString("public_url"));
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onComplete() {
    }
}
