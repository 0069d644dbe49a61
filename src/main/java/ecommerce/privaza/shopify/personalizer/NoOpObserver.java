/*
 * Observer that ignores every signal, used so that the re-authentication started by
 * ActivityLogger.reauthenticate runs without any handling of its result or its errors.
 */
package ecommerce.privaza.shopify.personalizer;

import android.os.Bundle;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

class NoOpObserver implements Observer<Bundle> {

    final ActivityLogger logger;

    NoOpObserver(ActivityLogger logger) {
        this.logger = logger;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Bundle bundle) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
