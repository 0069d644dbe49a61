/*
 * Reads asset settings from a config stream for an image gallery fragment. An emitted ConfigModel
 * whose object1 is a JSON object with an assets section may set the fragment's apiVersion and
 * store theme_id in the fragment's shared preferences. Stream errors and completion change
 * nothing.
 */
package obvirio.android.app.listeners;

import org.json.JSONObject;

import privaza.android.baselib.model.ConfigModel;

class ConfigAssetsSubscriber extends io.reactivex.observers.DisposableObserver<ConfigModel> {
    final ImageGalleryFragment owner;

    ConfigAssetsSubscriber(ImageGalleryFragment imageGalleryFragment) {
        owner = imageGalleryFragment;
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(ConfigModel configModel) {
        // Any exception, including a ClassCastException when object1 is not a JSONObject, is
        // swallowed, and values set earlier stay in place.
        try {
            if (configModel.object1 != null) {
                JSONObject configJsonObject = (JSONObject) configModel.object1;
                if (configJsonObject.has("assets")) {
                    JSONObject assetsJsonObject = configJsonObject.getJSONObject("assets");
                    if (assetsJsonObject.has("api_version")) {
                        owner.apiVersion = assetsJsonObject.getString("api_version");
                    }
                    if (assetsJsonObject.has("theme_id")) {
                        owner.prefs.edit().putString("plobal_asset_theme_id", assetsJsonObject.getString("theme_id")).apply();
                    }
                }
            }
        } catch (Exception e) {

        }
    }
}
