/*
 * Opens the shopping cart in a new MainActivityContainer. It builds a feature JSON holding the
 * cart feature name and container id "2", and passes it with the container's payment amount.
 */
package obvirio.android.app.activities;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

class ShopCartClickListener implements View.OnClickListener {

    final MainActivityContainer container;

    ShopCartClickListener(MainActivityContainer container) {
        this.container = container;
    }


    @Override
    public void onClick(View v) {
        try {
            JSONObject featureObject = new JSONObject();
            featureObject.put("feature_name", container.themeHelper.getFeatureName(container.getString(R.string.config_shop_cart)));
            // The container id is given as the string "2", not a number.
            featureObject.put("container_id", "2");

            Intent shopCart = new Intent(container.getApplicationContext(), MainActivityContainer.class);
            shopCart.putExtra("feature_details", featureObject.toString());
            shopCart.putExtra("payment_amount", container.paymentAmount);
            container.startActivity(shopCart);


        } catch (Exception ignored) {

        }

    }
}
