/*
 * Caches the countries response through the Utility instance for the request's context. A null or
 * empty emission stores nothing. Errors and completion are ignored, so a failed fetch neither
 * retries nor reports.
 */
package obvirio.android.app.services;

import android.text.TextUtils;

import ecommerce.plobalapps.shopify.common.Utility;

import io.reactivex.observers.DisposableObserver;

/**
 * Stores the list of all countries fetched beside the init request.
 */
class InitObserver extends DisposableObserver<String> {

    final InitRequest request;

    InitObserver(InitRequest request) {
        this.request = request;
    }

    @Override
    public void onNext(String response) {
        if (!TextUtils.isEmpty(response)) {
            Utility.getInstance(request.context).setAllCountriesResponse(response);
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
