/*
 * RxJava observer of Bundle emissions tied to a PlobalFunctions owner; all four callbacks are
 * empty, so emitted bundles, errors and completion are consumed without effect.
 */
package privaza.android.baselib.analytics;

import android.os.Bundle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class BundleSubscriber implements Observer<Bundle> {
    BundleSubscriber (PlobalFunctions owner) { this.owner = owner; }
    final PlobalFunctions owner;

    @Override
    public void onSubscribe(Disposable d) {}

    @Override
    public void onNext(Bundle data)
    {

    }

    @Override
    public void onError(Throwable e) {}

    @Override
    public void onComplete() {}
}
