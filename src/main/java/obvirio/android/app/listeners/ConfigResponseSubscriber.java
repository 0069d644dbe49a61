/*
 * Applies a config emission to the cart fragment, but only while the fragment is attached. It
 * first shows the cart items. It then treats object2 as the checkout integrations list and object1
 * as the related integrations list, sets the visibility of the matching containers and asks the
 * fragment to render each one. object3 may carry a JSON object whose title text fills the footer.
 */
package obvirio.android.app.listeners;

import android.view.View;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.IntegrationsModel;

class ConfigResponseSubscriber extends io.reactivex.observers.DisposableObserver<ConfigModel> {
    final CartFragment owner;

    ConfigResponseSubscriber(CartFragment cartFragment) {
        owner = cartFragment;
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

    public void onNext(ConfigModel configModel) {
        if (owner.isAdded()) {
            owner.showCartItems();
            // Starts as an empty object so the has() check below works when object3 is null.
            JSONObject errorObject = new JSONObject();
            if (configModel.object3 != null) {
                errorObject = (JSONObject) configModel.object3;
            }

            // A null object2 leaves both the integrations field and the checkout section's
            // visibility untouched; an empty list hides that section.
            if (configModel.object2 != null) {
                owner.integrations = (ArrayList<IntegrationsModel>) configModel.object2;
                if (owner.integrations != null && owner.integrations.size() > 0) {

                    // The footer title can appear only alongside a non-empty integrations list,
                    // and its JSON key is the title string resource, not a fixed literal.
                    if (errorObject.has(owner.getString(R.string.title))) {
                        try {
                            owner.footerTitle.setText(errorObject.getString(owner.getString(R.string.title)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        owner.footerTitle.setVisibility(View.VISIBLE);
                    }

                    owner.checkoutFieldsContainer.setVisibility(View.VISIBLE);
                    owner.showIntegrations();
                } else {
                    owner.checkoutFieldsContainer.setVisibility(View.GONE);
                }
            }
            if (configModel.object1 != null) {
                owner.relatedIntegrations = (ArrayList<IntegrationsModel>) configModel.object1;
                if (owner.relatedIntegrations != null && owner.relatedIntegrations.size() > 0) {
                    owner.relatedContainer.setVisibility(View.VISIBLE);
                    owner.showRelatedProducts();
                } else {
                    owner.relatedContainer.setVisibility(View.GONE);
                }
            }
        }
    }
}
