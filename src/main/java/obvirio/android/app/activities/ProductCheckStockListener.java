/*
 * Requests a stock alert for the bound model's id when tapped, but only if appConfigManager
 * reports a connection. Otherwise a check-internet toast is shown and no request is made.
 */
package obvirio.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.IntegrationsModel;

class ProductCheckStockListener implements View.OnClickListener {
   final ProductDetailsActivity activity;
   final IntegrationsModel model;

   ProductCheckStockListener(ProductDetailsActivity activity, IntegrationsModel model) {
      this.activity = activity;
      this.model = model;
   }

   @Override
   public void onClick(View view) {
      if(this.activity.appConfigManager.isConnected()) {
         this.activity.requestStockAlert(this.model.getId());
      } else {
         this.activity.showToast(this.activity.context.getResources().getString(R.string.check_internet));
      }

   }
}
