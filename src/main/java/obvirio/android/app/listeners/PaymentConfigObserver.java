/*
 * Copies a configuration result into a checkout-complete fragment. object1 becomes the isReady
 * flag and object2 the integrations list, each only when non-null, so a missing value keeps the
 * previous one. A stream error hides the fragment's web view.
 */
package obvirio.android.app.listeners;

import java.util.ArrayList;

import privaza.android.baselib.model.ConfigModel;

class PaymentConfigObserver extends io.reactivex.observers.DisposableObserver<ConfigModel> {
    final CheckoutCompleteFragment2 fragment;

    PaymentConfigObserver(CheckoutCompleteFragment2 checkoutFragment) {
        this.fragment = checkoutFragment;
    }

    @Override
    public void onError(Throwable th) {
        this.fragment.webView.setVisibility(8);
    }

    @Override
    public void onNext(ConfigModel configModel) {
        if (!(configModel.object1 == null)) {
            this.fragment.isReady = (Boolean) configModel.object1;
        }
        if (!(configModel.object2 == null)) {
            this.fragment.integrations = (ArrayList) configModel.object2;
        }
        if (configModel.object1 == null) {
            Object object2 = configModel.object2;
        }
    }

    @Override
    public void onComplete() {
    }
}
