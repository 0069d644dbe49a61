/*
 * Receives a ConfigModel from an RxJava stream and applies it to the home fragment, only while the
 * fragment is attached. object4, when it is a JSONObject, may set the fragment's refreshing flag
 * and, while refreshing, its retry flag. object3 then becomes the pending layouts. object1 is
 * passed on as the new layouts, and the remaining products are downloaded. When retry is allowed,
 * the search label is shown on top; errors and completion are ignored.
 */
package obvirio.android.app.listeners;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.model.ConfigModel;

class ConfigObserver extends io.reactivex.observers.DisposableObserver<ConfigModel> {
    final HomeFragment fragment;

    ConfigObserver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(ConfigModel configModel) {
        // A JSONException or a failed cast is swallowed here, so any fragment fields already
        // written by this call stay written.
        try {
            if (this.fragment.isAdded()) {
                JSONObject tapRefreshObject = null;
                // isRefreshing keeps its previous value when object4 is missing, is not a
                // JSONObject, or lacks tap_to_refresh.
                if (configModel.object4 != null && configModel.object4 instanceof JSONObject) {
                    tapRefreshObject = (JSONObject) configModel.object4;
                    if (!tapRefreshObject.isNull("tap_to_refresh")) {
                        this.fragment.isRefreshing = tapRefreshObject.getBoolean("tap_to_refresh");
                    }
                }

                if (this.fragment.isRefreshing) {
                    if (tapRefreshObject != null && !tapRefreshObject.isNull("is_new_updates_available")) {
                        this.fragment.isRetryAllowed = tapRefreshObject.getBoolean("is_new_updates_available");
                        // pendingLayouts is replaced only when updates are reported as available
                        // and object3 is present.
                        if (this.fragment.isRetryAllowed && configModel.object3 != null) {
                            ArrayList pendingLayouts = (ArrayList) configModel.object3;
                            this.fragment.pendingLayouts = pendingLayouts;
                        }
                    }

                    // Both branches treat object1 identically; the refreshing branch only adds the
                    // retry and pending-layout step before it.
                    if (configModel.object1 != null) {
                        ArrayList layoutModels = (ArrayList) configModel.object1;
                        this.fragment.updateLayouts(layoutModels);
                        this.fragment.downloadRemainingProducts(false);
                    }
                } else {
                    if (configModel.object1 != null) {
                        ArrayList layoutModels = (ArrayList) configModel.object1;
                        this.fragment.updateLayouts(layoutModels);
                        this.fragment.downloadRemainingProducts(false);
                    }
                }


                // isRetryAllowed is written only while refreshing with the key present, so here it
                // may still hold a value from an earlier emission.
                if (this.fragment.isRetryAllowed) {
                    this.fragment.searchLabel.setVisibility(View.VISIBLE);
                    this.fragment.searchLabel.bringToFront();
                }
            }
        } catch (Exception ignore) {

        }

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onComplete() {

    }

}
