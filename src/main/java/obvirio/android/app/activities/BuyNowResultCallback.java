/*
 * Second step of the buy-now flow. When the web views accept the cta_click event, it runs the
 * buy_now_click hooks with ProductOptionCallback as the next step. When they reject it, it hides
 * the overlay and shows a validation error.
 */
package obvirio.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.listener.ResponseListener;

class BuyNowResultCallback implements ResponseListener {
  final BuyNowClickListener parent;

  BuyNowResultCallback(BuyNowClickListener parent) {
    this.parent = parent;
  }

  @Override
  public void onSuccess(Object o) {
    parent.activity.dispatchHooks("buy_now_click", new ProductOptionCallback(this));
  }

  @Override
  public void onFailure(Object o) {
    String message = parent.activity.getString(R.string.cart_valiaton_failed);
    parent.activity.loadingOverlay.setVisibility(View.GONE);
    // A String payload replaces the default localized message; null or any other type keeps the
    // default.
    if (o != null && o instanceof String) {
      message = String.valueOf(o);
    }
    parent.activity.showValidationError(message);
  }
}
