/*
 * Handles the server's reply to a customer image upload in an image gallery fragment. A reply with
 * an "error" field shows a success or failure message and sends an "Image Upload" analytics event
 * with the customer id and status. Replies without that field, or arriving after the fragment is
 * detached, are ignored. A stream error shows the failure message if the fragment is still added.
 */
package obvirio.android.app.listeners;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.SDKUtility;

import java.util.LinkedHashMap;

import org.json.JSONObject;

class ImageUploadObserver2 extends io.reactivex.observers.DisposableObserver<JSONObject> {
    final ImageGalleryFragment fragment;

    ImageUploadObserver2(ImageGalleryFragment galleryFragment) {
        this.fragment = galleryFragment;
    }

    @Override
    public void onNext(JSONObject jSONObject) {
        if (this.fragment.isAdded()) {
            try {
                if (jSONObject.has("error")) {
                    LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                    // An error code of 0 counts as success. Any other value is reported with the
                    // code and, if present, the server's message.
                    if (jSONObject.getInt("error") == 0) {
                        if (jSONObject.has("data")) {
                            JSONObject data = jSONObject.getJSONObject("data");
                            // Image id, customer id and status are added only when data.images
                            // exists; otherwise the event is sent with an empty map.
                            if (data.has("images")) {
                                // A JSON exception here, such as images without an id, skips both
                                // the message and the event, because the catch below swallows it.
                                map.put("Image Id", data.getJSONObject("images").getString("id"));
                                map.put("Customer Id", SDKUtility.getCustomer().id);
                                map.put("Status", "Success");
                            }
                        }
                        this.fragment.showMessage(this.fragment.getString(R.string.upload_successfully));
                    } else {
                        map.put("Customer Id", SDKUtility.getCustomer().id);
                        map.put("Status", "Fail");
                        map.put(" Error Code", jSONObject.getInt("error"));
                        if (jSONObject.has("message")) {
                            map.put(" Error Message", jSONObject.getString("message"));
                        }
                        this.fragment.showMessage(this.fragment.getString(R.string.upload_failed));
                    }
                    this.fragment.analytics.sendEvent("Image Upload", map);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onError(Throwable th) {
        if (this.fragment.isAdded()) {
            this.fragment.showMessage(this.fragment.getString(R.string.upload_failed));
        }
    }

    @Override
    public void onComplete() {
    }
}
