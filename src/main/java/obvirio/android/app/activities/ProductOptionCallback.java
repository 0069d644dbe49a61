/*
 * Last step of the buy-now flow, run after the buy_now_click hooks. It hides the loading overlay
 * and checks the product's option selections. When they pass, it either adds the chosen quantity
 * to the cart or shows a toast naming the option that still needs a choice. A hook failure shows
 * the default cart validation error.
 */
package obvirio.android.app.activities;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.mikelau.croperino.R;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.ProductOptions;

class ProductOptionCallback implements ResponseListener {
  final BuyNowResultCallback parent;

  ProductOptionCallback(BuyNowResultCallback parent) {
    this.parent = parent;
  }

  @Override
  public void onSuccess(Object o) {
    parent.parent.activity.loadingOverlay.setVisibility(View.GONE);
    if (parent.parent.activity.validateSelections()) {
      int variantindex = parent.parent.activity.findSelectedVariant();
      // -1 is the only result that leads to adding to the cart; any other index names an option to
      // prompt for.
      if (variantindex == -1) {
        parent.parent.activity.addToCart(parent.parent.activity.quantity, true, false);
      } else {
        // Example: index 1 with options [Size, Color] prompts with "Color"; an index past the end
        // of the list falls back to "Product".
        String errorVariantName = parent.parent.activity.productOptions.size() > variantindex ? parent.parent.activity.productOptions.get(variantindex).getName() : "Product";
        Toast toast =
            Toast.makeText(parent.parent.activity.getApplicationContext(), parent.parent.activity.getString(R.string.please_select) + (errorVariantName), Toast.LENGTH_SHORT);
        // The toast sits at the top, centred, and is pushed down by the action bar height plus 20
        // px so it clears the bar.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, parent.parent.activity.getResources().getDimensionPixelSize(io.intercom.android.R.dimen.abc_action_bar_default_height_material) + 20);
        toast.show();
      }
    }
  }

  @Override
  public void onFailure(Object o) {
    // The failure payload is ignored here; the default localized message is always shown.
    parent.parent.activity.loadingOverlay.setVisibility(View.GONE);
    parent.parent.activity.showValidationError(parent.parent.activity.getString(R.string.cart_valiaton_failed));
  }
}
