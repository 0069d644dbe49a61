/*
 * Applies updates sent as Bundles to the product details screen and picks what to refresh from the
 * keys present. One bundle can carry several keys, and each is handled in turn. Subscription,
 * error and completion events are ignored.
 */
package obvirio.android.app.activities;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import privaza.android.baselib.analytics.AppConfig;

class ProductDetailsObserver implements Observer<Bundle> {

    final ProductDetailsActivity activity;

    ProductDetailsObserver(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    public void onSubscribe(Disposable d) {
    }

    public void onNext(Bundle bundle) {
        // A description replaces the product's selected-language description, and the product view
        // is redrawn.
        if (bundle.containsKey("Description")) {
            activity.product.product_selected_lang_description = bundle.getString("Description");
            activity.refreshProductView();
        }
        if (bundle.containsKey("OBJECT")) {
            activity.initBasicInfo();
            activity.renderOptions();
        }
        if (bundle.containsKey("Title")) {
            activity.product.product_selected_lang_title = bundle.getString("Title");
            activity.bindTitle();
            String productTitle = activity.product.getTitle();
            // The translated title replaces the default title only when the feature flag is on,
            // the language call has run and the translation is not empty.
            if (AppConfig.FeatureFlags.enabled && activity.product.language_api_called) {
                if (!TextUtils.isEmpty(activity.product.product_selected_lang_title)) {
                    productTitle = activity.product.product_selected_lang_title;
                }
            }

            // HTML in the title is turned into styled text; an empty title clears the screen
            // title.
            if (!TextUtils.isEmpty(productTitle))
                activity.setTitleSpanned(Html.fromHtml(productTitle));
            else
                activity.setTitle("");

        }
    }

    public void onError(Throwable throwable) {
    }

    public void onComplete() {
    }
}
