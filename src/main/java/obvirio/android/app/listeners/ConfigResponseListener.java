/*
 * Sets the visibility of two checkout summary panels from the config's two boolean flags, and
 * ignores updates once the fragment is detached.
 */
package obvirio.android.app.listeners;

import android.view.View;

import privaza.android.baselib.model.ConfigModel;

/**
 * The checkout summary's config: whether the shop takes discount codes and gift cards.
 */
class ConfigResponseListener extends io.reactivex.observers.DisposableObserver<ConfigModel> {
    final CheckoutSummaryFragment fragment;

    ConfigResponseListener(CheckoutSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(ConfigModel configModel) {
        if (!fragment.isAdded())
            return;
        // Each flag is applied only when present, so a missing flag leaves its panel as it is;
        // true shows the panel and false hides it. Errors change nothing.
        if (configModel.object1 != null) {
            fragment.binding.topPanel.setVisibility((Boolean) configModel.object1 ? View.VISIBLE : View.GONE);
        }
        if (configModel.object2 != null) {
            fragment.binding.middlePanel.setVisibility((Boolean) configModel.object2 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
