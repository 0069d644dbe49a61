/*
 * Starts the buy-now flow on click by covering the screen with a loading overlay and sending a
 * buy_now cta_click event to the product page's web views. BuyNowResultCallback continues the flow
 * once those web views answer. A breadcrumb carrying the selected variant id is then recorded. Any
 * exception raised here is sent as an error report instead of escaping the click handler.
 */
package obvirio.android.app.activities;

import android.view.View;

import org.json.JSONObject;

import privaza.android.baselib.analytics.ErrorReportTask;

import obvirio.android.app.util.CrashReporter;

class BuyNowClickListener implements View.OnClickListener {
  final ProductDetailsActivity activity;

  BuyNowClickListener(ProductDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    try {
      // Colour 0 is fully transparent, so the overlay blocks touches while the page stays visible
      // underneath.
      activity.loadingOverlay.setBackgroundColor(0);
      activity.loadingOverlay.setVisibility(View.VISIBLE);
      JSONObject data = new JSONObject();
      data.put("type", "buy_now");
      activity.dispatchEventToWebViews("cta_click", data, new BuyNowResultCallback(this));
      CrashReporter.recordError("PDPg-buy_now_click_listener-onClick-variant-id-" + activity.selectedVariantId);
    } catch (Exception e) {
      new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_KEY", activity.getClass().getSimpleName()).execute();
    }
  }
}
