/*
 * Receives the search config for a SearchProductActivity and always ends by showing the results
 * fragment, passing object2 or an empty string.
 */
package obvirio.android.app.activities;

import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.IntegrationsModel;

/**
 * The search config: the search integration (Searchanise, Klevu, InstantSearch+) and the results page to show.
 */
class ConfigObserver extends io.reactivex.observers.DisposableObserver<ConfigModel> {
    final SearchProductActivity activity;

    ConfigObserver(SearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(ConfigModel configModel) {
        // A null object1 leaves the activity's previous integrations in place.
        if (configModel.object1 != null) {
            activity.integrations = (IntegrationsModel) configModel.object1;
        }
        activity.showResultsFragment(configModel.object2 != null ? (String) configModel.object2 : "");
    }

    @Override
    public void onError(Throwable e) {
        // On failure the results fragment still opens, with an empty string.
        activity.showResultsFragment("");
    }

    @Override
    public void onComplete() {

    }
}
