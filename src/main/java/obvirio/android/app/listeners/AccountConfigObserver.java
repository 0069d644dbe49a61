package obvirio.android.app.listeners;

import android.view.View;

import java.util.ArrayList;

import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.IntegrationsModel;

/**
 * The account page's config: the web view integrations shown above the favorites.
 */
class AccountConfigObserver extends io.reactivex.observers.DisposableObserver<ConfigModel> {
    final ProfileFragment fragment;

    AccountConfigObserver(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(ConfigModel configModel) {
        try {
            if (fragment.isAdded() && configModel.object1 != null) {
                fragment.integrations = (ArrayList<IntegrationsModel>) configModel.object1;
                if (fragment.integrations.size() > 0) {
                    fragment.integrationsLayout.setVisibility(View.VISIBLE);
                    fragment.renderIntegrations();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
