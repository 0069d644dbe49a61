/*
 * Applies product configuration to a profile fragment and then loads its screen. The add-to-cart
 * flag is read from object2 as a JSONObject, under the key named by
 * R.string.product_action_addtocart. The integrations list comes from object1, and loadScreen runs
 * after both are applied.
 */
package obvirio.android.app.listeners;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.model.ConfigModel;

class ProductConfigObserver extends io.reactivex.observers.DisposableObserver<ConfigModel> {
    final ProfileFragment fragment;

    ProductConfigObserver(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public void onNext(ConfigModel configModel) {
        try {
            if (this.fragment.isAdded()) {
                // A missing or null key keeps the current canAddToCart value.
                if (!(configModel.object2 == null || ((JSONObject) configModel.object2).isNull(this.fragment.getString(R.string.product_action_addtocart)))) {
                    this.fragment.canAddToCart = ((JSONObject) configModel.object2).getBoolean(this.fragment.getString(R.string.product_action_addtocart));
                }
                if (!(configModel.object1 == null)) {
                    this.fragment.integrations = (ArrayList) configModel.object1;
                }
                this.fragment.loadScreen();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(Throwable th) {
    }

    @Override
    public void onComplete() {
    }
}
