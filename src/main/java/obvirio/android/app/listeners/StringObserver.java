/*
 * Observes a string from the profile web bridge: a non-empty string opens the profile fragment's
 * web view dialog with it, an empty one is ignored, and an error hides the integrations layout.
 */
package obvirio.android.app.listeners;

import android.text.TextUtils;
import android.view.View;

class StringObserver extends io.reactivex.observers.DisposableObserver<String> {
    final ProfileFragment.WebAppBridge owner;

    StringObserver(ProfileFragment.WebAppBridge owner) {

        this.owner = owner;
    }

    @Override
    public void onError(final Throwable e) {
        owner.fragment.integrationsLayout.setVisibility(View.GONE);
    }

    @Override
    public void onNext(final String str) {
        if (!TextUtils.isEmpty(str)) {
            owner.fragment.showWebViewDialog(str);
        }
    }

    @Override
    public void onComplete() {

    }
}
