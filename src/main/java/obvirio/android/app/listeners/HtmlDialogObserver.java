/*
 * Shows the received string as an HTML dialog through the profile page's JS bridge; null or empty
 * strings, errors and completion show nothing.
 */
package obvirio.android.app.listeners;

import android.text.TextUtils;

class HtmlDialogObserver extends io.reactivex.observers.DisposableObserver<String> {
    final ProfileFragment2.ProfileJsBridge owner;

    HtmlDialogObserver(ProfileFragment2.ProfileJsBridge owner) {
        this.owner = owner;
    }

    @Override
    public void onError(final Throwable e) {

    }

    @Override
    public void onNext(final String str) {
        if (!TextUtils.isEmpty(str)) {
            owner.showHtmlDialog(str);
        }
    }

    @Override
    public void onComplete() {

    }
}
