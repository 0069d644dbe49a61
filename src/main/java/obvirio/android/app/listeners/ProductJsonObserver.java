package obvirio.android.app.listeners;

import org.json.JSONObject;

import privaza.android.baselib.model.ConfigModel;

class ProductJsonObserver implements f.b.h_2<ConfigModel> {
    final ProfileFragment fragment;

    ProductJsonObserver(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public void onSubscribe(f.b.b.b_2 d) {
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
