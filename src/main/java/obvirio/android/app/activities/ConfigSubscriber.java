/*
 * Applies a ConfigModel emitted by an RxJava stream to the search activity and then opens its
 * search fragment. Each non-null slot is cast and copied: object1 to integrations, object2 to the
 * facet name, object3 to isPaginated. Errors and completion are ignored.
 */
package obvirio.android.app.activities;

import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.IntegrationsModel;

class ConfigSubscriber extends io.reactivex.observers.DisposableObserver<ConfigModel> {

    final SearchProductNewActivity activity;

    ConfigSubscriber(SearchProductNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(ConfigModel value) {
        try {
            String facetName = "";
            if (value.object1 != null) {
                activity.integrations = (IntegrationsModel) value.object1;
            }
            if (value.object2 != null) {
                facetName = (String) value.object2;
            }
            if (value.object3 != null) {
                activity.isPaginated = (Boolean) value.object3;
            }
            // A failed cast throws ClassCastException, which the catch swallows, so
            // showSearchFragment is skipped for that value.
            activity.showSearchFragment(facetName);
        } catch (Exception e) {
            //ignore this exception
        }
    }

    @Override
    public void onError(Throwable e) {
        //ignored
    }

    @Override
    public void onComplete() {
        //ignored
    }
}
