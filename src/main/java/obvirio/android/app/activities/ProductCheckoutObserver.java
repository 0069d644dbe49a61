/*
 * Takes the cart response object from a checkout request and hides the loading overlay. It then
 * records a ShoppingCartItem, built from the activity's product, quantity, variant index, variant
 * id and any custom attributes, as the cart manager's last item. Finally it opens
 * MainActivityContainer with the response nested under elements_json. An error only hides the
 * overlay; subscription and completion are ignored.
 */
package obvirio.android.app.activities;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.model.ShoppingCartItem;

/**
 * Observer that adds the product to the cart and opens checkout with the returned JSON.
 */
class ProductCheckoutObserver implements io.reactivex.Observer<JSONObject> {

    final ProductDetailsActivity activity;

    ProductCheckoutObserver(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * The Disposable is not stored, so nothing in this observer can cancel the request.
     */
    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
    }

    @Override
    public void onNext(JSONObject shopifyCartResponse) {
        try {
            // The overlay is hidden first on every emission, even when building the item throws
            // afterwards.
            activity.loadingOverlay.setVisibility(View.GONE);

            ShoppingCartItem shoppingCartItem = new ShoppingCartItem();
            shoppingCartItem.setProduct(activity.product);
            shoppingCartItem.setQuantity(activity.quantity);
            shoppingCartItem.setVariantIndex(activity.variantIndex2);
            // selectedVariant must be non-null here; a NullPointerException is not caught by the
            // JSONException handler.
            shoppingCartItem.setVariant_id(activity.selectedVariant.getVariants_Id());
            if (activity.customAttributes.size() > 0) {
                shoppingCartItem.setCustomAttributes(activity.customAttributes);
            }

            activity.cartManager.setLastCartItem(shoppingCartItem);

            JSONObject featureDetailsObj = new JSONObject();
            featureDetailsObj.put("feature_name", activity.getString(R.string.title_checkout));
            featureDetailsObj.put("container_id", "4");

            // The response object is nested as received, with no parsing step, so the only
            // JSONException source in this method is the put calls.
            featureDetailsObj.put("elements_json", shopifyCartResponse);

            Intent intent = new Intent(activity.getApplicationContext(), MainActivityContainer.class);
            intent.putExtra("feature_details", featureDetailsObj.toString());
            // Request code 301 marks this launch for the activity's onActivityResult.
            activity.startActivityForResult(intent, 301);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        activity.loadingOverlay.setVisibility(View.GONE);
    }

    @Override
    public void onComplete() {
    }
}
