/*
 * Passes each ConfigModel from an RxJava stream to ProfileFragment2 while the fragment is
 * attached: object1 becomes its integrations list and is refreshed, object3 fills the feature
 * list, then the login state is requested. Errors from the stream and exceptions thrown here are
 * both dropped.
 */
package obvirio.android.app.listeners;

import java.util.ArrayList;

import org.json.JSONArray;

import privaza.android.baselib.model.ConfigModel;

class ConfigObserver2 extends io.reactivex.observers.DisposableObserver<ConfigModel> {

    final ProfileFragment2 fragment;

    ConfigObserver2(ProfileFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(ConfigModel configModel) {
        try {
            if (fragment.isAdded()) {

                if (null != configModel.object1) {
                    fragment.integrations = (ArrayList) configModel.object1;
                    fragment.refreshIntegrations();
                }

                if (null != configModel.object3) {
                    // A value that is not a JSONArray throws here; the empty catch then also skips
                    // requestLoginState.
                    JSONArray featured = (JSONArray) configModel.object3;
                    fragment.populateFeatureList(featured);
                }
                fragment.requestLoginState();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onComplete() {

    }
}
