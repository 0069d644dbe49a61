/*
 * Stores a configuration JSON object on a profile fragment. Only an object1 that is a JSONObject
 * becomes configJson. A null model, a null object1 or another type leaves the previous value, and
 * errors and completion are ignored.
 */
package obvirio.android.app.listeners;

import org.json.JSONObject;

import privaza.android.baselib.model.ConfigModel;

class ProductJsonObserver implements io.reactivex.Observer<ConfigModel> {
    final ProfileFragment fragment;

    ProductJsonObserver(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
    }

    @Override
    public void onNext(ConfigModel configModel) {
        if (configModel != null && configModel.object1 != null && (configModel.object1 instanceof JSONObject)) {
            this.fragment.configJson = (JSONObject) configModel.object1;
        }
    }

    @Override
    public void onError(Throwable th) {
    }

    @Override
    public void onComplete() {
    }
}
